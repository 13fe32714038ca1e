/*
 * Exposes a public, mutable CardView as the binding root; getRoot returns whatever was last
 * assigned, or null if nothing was.
 */
package tp.ai.common.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class WidgetAdBarBinding implements ViewBinding {
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
