/*
 * Holds direct references to the children of one already-inflated view tree whose root is a
 * ConstraintLayout. Callers inflate the layout elsewhere and pass its root to bind. bind resolves
 * seven descendants by id in a fixed order, wraps the ad bar in its own nested binding, and builds
 * the instance. If any lookup fails, no instance is created and a NullPointerException names the
 * first missing id.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityFileLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final ConstraintLayout cleanContainer;

  @NonNull
  public final LottieAnimationView cleanUpAnim;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textView;

  /**
   * Stores the given references as they are, with no null checks; bind is the path that ensures
   * each one was found.
   */
  public ActivityFileLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull ConstraintLayout cleanContainer,
      @NonNull LottieAnimationView cleanUpAnim, @NonNull ImageView imageView2,
      @NonNull ProgressBar progress, @NonNull TextView textTitle, @NonNull TextView textView) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.cleanContainer = cleanContainer;
    this.cleanUpAnim = cleanUpAnim;
    this.imageView2 = imageView2;
    this.progress = progress;
    this.textTitle = textTitle;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return, so control reaches the exception code
    // with id still holding the lookup that failed. For example, if imageView2 and textView are
    // both absent, only imageView2's name is reported, because the later lookup never runs.
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The ad bar is wrapped by its own binding's bind as soon as it is found, so that nested
      // call runs before the remaining views here are searched.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.cleanContainer;
      ConstraintLayout cleanContainer = ViewBindings.findChildViewById(rootView, id);
      if (cleanContainer == null) {
        break missingId;
      }

      id = R.id.cleanUpAnim;
      LottieAnimationView cleanUpAnim = ViewBindings.findChildViewById(rootView, id);
      if (cleanUpAnim == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // textTitle and textView use ids from the t.sdk.api resource class rather than the app's R,
      // so the layout's children must carry those ids.
      id = t.sdk.api.R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = t.sdk.api.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout, even
      // when every child was found.
      return new ActivityFileLoadingBinding((ConstraintLayout) rootView, binding_adBar,
          cleanContainer, cleanUpAnim, imageView2, progress, textTitle, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
