/*
 * Exposes a public, mutable ConstraintLayout as the binding root; getRoot returns whatever was
 * last assigned, or null if nothing was.
 */
package tp.ai.common.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogYesBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
