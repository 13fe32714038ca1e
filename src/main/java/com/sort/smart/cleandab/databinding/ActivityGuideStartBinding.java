/*
 * Inflates or wraps a view tree whose root is a ConstraintLayout and keeps final references to its
 * ad bar binding, a RoundTextView, two images, two LinearLayouts and two text views. Both inflate
 * overloads lead to bind. bind looks each child up by id in a fixed order. It either returns a
 * fully populated instance or throws a NullPointerException naming the first id it could not find.
 */
package com.sort.smart.cleandab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityGuideStartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final RoundTextView cleanBtn;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textTitle;

  /**
   * Assigns the references without checking them; only bind verifies that each view exists before
   * calling this.
   */
  public ActivityGuideStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull RoundTextView cleanBtn,
      @NonNull ImageView imageClose, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutTop,
      @NonNull TextView textInfo, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.cleanBtn = cleanBtn;
    this.imageClose = imageClose;
    this.imageView = imageView;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.textInfo = textInfo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree: with a null parent no container supplies layout parameters and
   * nothing is added anywhere.
   */
  @NonNull
  public static ActivityGuideStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attach false lets the inflater take layout parameters from the parent
    // while the returned view stays the inflated layout itself, so bind sees the right root.
    // Attaching happens afterwards through addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_guide_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideStartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of here with id unchanged, so the later lookups are skipped and
    // the message below names exactly that view.
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The nested ad bar binding is built before cleanBtn is searched, so anything thrown by that
      // bind surfaces ahead of later missing-view errors.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.cleanBtn;
      RoundTextView cleanBtn = ViewBindings.findChildViewById(rootView, id);
      if (cleanBtn == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      // imageView and textTitle resolve through t.sdk.api's R, while every other id here comes
      // from the app's R.
      id = t.sdk.api.R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = t.sdk.api.R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here
      // after all eight children were found.
      return new ActivityGuideStartBinding((ConstraintLayout) rootView, binding_adBar, cleanBtn,
          imageClose, imageView, layoutBottom, layoutTop, textInfo, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
