/*
 * Binds a card layout whose root must be a CardView that contains a child CardView with ID
 * cardView and a FrameLayout with ID native_root. bind returns the typed references, or throws a
 * NullPointerException that names the first ID it could not find.
 */
package tp.ai.common.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tp.ai.common.R;

public final class WidgetAdBarRectBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView rootCard;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout nativeRoot;

  public WidgetAdBarRectBinding(@NonNull CardView rootView, @NonNull CardView rootCard,
      @NonNull CardView cardView, @NonNull FrameLayout nativeRoot) {
    this.rootView = rootView;
    this.rootCard = rootCard;
    this.cardView = cardView;
    this.nativeRoot = nativeRoot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAdBarRectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // This is the root view itself, later passed as rootCard, so rootView and rootCard end up as
      // the same object.
      CardView cardView = (CardView) rootView;

      id = R.id.cardView;
      // This is the inner card found by ID, and it becomes the cardView field even though the
      // local above is also named cardView.
      CardView cardView_ = ViewBindings.findChildViewById(rootView, id);
      if (cardView_ == null) {
        break missingId;
      }

      id = R.id.native_root;
      FrameLayout nativeRoot = ViewBindings.findChildViewById(rootView, id);
      if (nativeRoot == null) {
        break missingId;
      }

      // The argument order maps the root to both rootView and rootCard, and the inner child card
      // to cardView.
      return new WidgetAdBarRectBinding((CardView) rootView, cardView, cardView_, nativeRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
