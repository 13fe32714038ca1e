/*
 * Gives typed access to a screen with a LinearLayout root, an ad bar and a RecyclerView. bind
 * finds the ad bar first and wraps it in a nested binding, then finds the list. A missing view
 * ends binding with a NullPointerException naming its resource id.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityCompressHistoryBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Holds the nested ad bar binding rather than the found view, so the bar's inner views are
   * reached through it.
   */
  public final WidgetAdBarRectBinding adBar;

  public final RecyclerView recyclerView;

  public ActivityCompressHistoryBinding(LinearLayout rootView,
      WidgetAdBarRectBinding adBar, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityCompressHistoryBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so any other root type throws ClassCastException
      // even though both lookups succeeded.
      return new ActivityCompressHistoryBinding((LinearLayout) rootView, binding_adBar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
