/*
 * Gives typed access to the views of a battery permission screen. bind looks up the ad bar, a
 * start button and four text views below a ConstraintLayout root, then builds the binding through
 * the constructor. A missing view stops binding at once with a NullPointerException naming that
 * view's resource id, and getRoot returns the root that was bound.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityBatteryPermissionBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Wraps the ad bar view in its own binding; callers reach the bar's inner views through it.
   */
  public final WidgetAdBarRectBinding adBar;

  public final RoundTextView startButton;

  public final TextView textInfo;

  public final TextView textInfo3;

  public final TextView textInfo5;

  public final TextView textInfo6;

  public ActivityBatteryPermissionBinding(ConstraintLayout rootView,
      WidgetAdBarRectBinding adBar, RoundTextView startButton,
      TextView textInfo, TextView textInfo3, TextView textInfo5,
      TextView textInfo6) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.startButton = startButton;
    this.textInfo = textInfo;
    this.textInfo3 = textInfo3;
    this.textInfo5 = textInfo5;
    this.textInfo6 = textInfo6;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout; otherwise the cast at the end throws ClassCastException,
   * after all six lookups have already passed.
   */
  public static ActivityBatteryPermissionBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      // Found under the id startBtn, so that is the name an error reports for this button, not the
      // field name.
      id = R.id.startBtn;
      RoundTextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.textInfo3;
      TextView textInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (textInfo3 == null) {
        break missingId;
      }

      id = R.id.textInfo5;
      TextView textInfo5 = ViewBindings.findChildViewById(rootView, id);
      if (textInfo5 == null) {
        break missingId;
      }

      id = R.id.textInfo6;
      TextView textInfo6 = ViewBindings.findChildViewById(rootView, id);
      if (textInfo6 == null) {
        break missingId;
      }

      return new ActivityBatteryPermissionBinding((ConstraintLayout) rootView, binding_adBar,
          startButton, textInfo, textInfo3, textInfo5, textInfo6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
