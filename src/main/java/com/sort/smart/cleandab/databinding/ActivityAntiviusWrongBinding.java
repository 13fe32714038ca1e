/*
 * Binds the views of a screen whose root is a ConstraintLayout and that holds an ad bar and a
 * RecyclerView. bind looks up each child by id, wraps the ad bar view in its own
 * WidgetAdBarRectBinding, and hands the results to the constructor. getRoot returns that same
 * root, as the ViewBinding contract requires.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityAntiviusWrongBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final RecyclerView wrongContainer;

  public ActivityAntiviusWrongBinding(@NonNull ConstraintLayout root,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull RecyclerView wrongContainer) {
    this.root = root;
    this.adBar = adBar;
    this.wrongContainer = wrongContainer;
  }

  @NonNull
  public static ActivityAntiviusWrongBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      // Reached only when adBar exists. If wrongContainer is then missing, id still holds
      // R.id.wrongContainer at the break, so the message names that view.
      id = R.id.wrongContainer;
      RecyclerView wrongContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrongContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityAntiviusWrongBinding((ConstraintLayout) rootView, binding_adBar,
          wrongContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
