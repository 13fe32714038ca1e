/*
 * Exposes a public, mutable LinearLayout as the binding root; getRoot returns whatever was last
 * assigned, or null if nothing was.
 */
package tp.ai.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLoadingBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
