/*
 * Exposes a public, mutable FrameLayout as the binding root; getRoot returns whatever was last
 * assigned, or null if nothing was.
 */
package tp.ai.common.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingAnimBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
