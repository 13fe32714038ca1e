/*
 * Binds a layout with a LinearLayout root that holds an included ad bar and a RecyclerView. bind
 * finds the bar and wraps it in its own binding, then finds the list. The first id not found ends
 * the search and is reported by name in a NullPointerException. Only bind is offered, so inflating
 * the layout is left to the caller.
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

public final class ActivityAppCleanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityAppCleanBinding(@NonNull LinearLayout rootView,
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
  public static ActivityAppCleanBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The bar is wrapped right after it is found, before recyclerView is searched.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, even when both children were
      // found.
      return new ActivityAppCleanBinding((LinearLayout) rootView, binding_adBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
