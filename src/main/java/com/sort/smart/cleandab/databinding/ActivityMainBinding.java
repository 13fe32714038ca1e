/*
 * Keeps final references to a LinearLayout root, its ad bar wrapped in a nested binding, and a
 * RecyclerView. It is built only by bind from an already-inflated tree, which checks the ad bar
 * first and the list second.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The nested binding is created before the list lookup, so any exception from that bind
      // comes before the recyclerView check.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type raises ClassCastException even
      // though both children were found.
      return new ActivityMainBinding((LinearLayout) rootView, binding_adBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
