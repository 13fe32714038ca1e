/*
 * Inflates or wraps a ConstraintLayout-rooted tree and keeps references to its ad bar binding, an
 * inner ConstraintLayout, a Lottie animation view and one TextView. The two inflate overloads lead
 * to bind. bind resolves the four children in order and throws a NullPointerException naming the
 * first missing id rather than returning a partial object.
 */
package com.sort.smart.cleandab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityScanBatteryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final ConstraintLayout cleanContainer;

  @NonNull
  public final LottieAnimationView cleanUpAnim;

  @NonNull
  public final TextView textView;

  public ActivityScanBatteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull ConstraintLayout cleanContainer,
      @NonNull LottieAnimationView cleanUpAnim, @NonNull TextView textView) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.cleanContainer = cleanContainer;
    this.cleanUpAnim = cleanUpAnim;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; attaching is left to addView below, so the view handed
    // to bind is the inflated layout itself. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBatteryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this labeled block carries the failing id to the message below. For example, if
    // cleanUpAnim is missing, the textView lookup never runs and cleanUpAnim's name is reported.
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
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

      // textView's id comes from t.sdk.api's R, unlike the other three lookups, so the layout must
      // use that id for this view.
      id = t.sdk.api.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type fails here with
      // ClassCastException.
      return new ActivityScanBatteryBinding((ConstraintLayout) rootView, binding_adBar,
          cleanContainer, cleanUpAnim, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
