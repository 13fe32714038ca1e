/*
 * Binds a progress dialog layout holding a Lottie animation view, a progress bar and its enclosing
 * layout to typed fields. bind finds the three children by resource id under the given root and
 * casts the root to LinearLayout. The root is stored as both rootView and container. A missing
 * child aborts binding with a NullPointerException naming its resource.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.security.antivirus.gp.R;

public final class DialogCompressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout progressLay;

  @NonNull
  public final LinearLayout container;

  public DialogCompressBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animView, @NonNull ProgressBar progress,
      @NonNull LinearLayout progressLay, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.animView = animView;
    this.progress = progress;
    this.progressLay = progressLay;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCompressBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.animView;
      // The Lottie view is matched by id and class together; a different view class under animView
      // fails with ClassCastException, not with the missing-view message.
      LottieAnimationView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLay;
      // progressLay is a separate child LinearLayout found by id, distinct from the root
      // LinearLayout cast below.
      LinearLayout progressLay = ViewBindings.findChildViewById(rootView, id);
      if (progressLay == null) {
        break missingId;
      }

      // Here the root is named container rather than contentLayout; it fills the constructor's
      // last parameter as well as rootView.
      LinearLayout container = (LinearLayout) rootView;

      return new DialogCompressBinding(container, animView, progress, progressLay, container);
    }
    // Only a null lookup reaches this point; a cast failure above throws before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
