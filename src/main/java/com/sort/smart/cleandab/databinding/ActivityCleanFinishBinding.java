/*
 * Gives typed access to a screen with a LinearLayout root, an ad bar and a tip text. bind looks up
 * the ad bar first, wraps it in its own nested binding, then finds the tip. The first missing view
 * ends binding with a NullPointerException naming its id.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityCleanFinishBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Holds the nested ad bar binding, not the raw view, so the bar's children are reached through
   * it.
   */
  public final WidgetAdBarRectBinding adBar;

  public final TextView finishTip;

  public ActivityCleanFinishBinding(LinearLayout rootView,
      WidgetAdBarRectBinding adBar, TextView finishTip) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.finishTip = finishTip;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout, because the constructor call casts it; any other root type
   * throws ClassCastException after both lookups pass.
   */
  public static ActivityCleanFinishBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.finishTip;
      TextView finishTip = ViewBindings.findChildViewById(rootView, id);
      if (finishTip == null) {
        break missingId;
      }

      return new ActivityCleanFinishBinding((LinearLayout) rootView, binding_adBar, finishTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
