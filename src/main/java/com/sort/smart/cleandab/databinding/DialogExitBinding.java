/*
 * Binds an exit dialog layout holding an included ad bar and an exit text view to typed fields.
 * bind finds the ad bar as a plain view and wraps it in its own WidgetAdBarRectBinding. It then
 * finds the exit view and casts the root to ConstraintLayout, storing it as both rootView and
 * contentLayout. A missing child aborts binding with a NullPointerException naming its resource.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final TextView exit;

  @NonNull
  public final ConstraintLayout contentLayout;

  public DialogExitBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull TextView exit,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.exit = exit;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adBar;
      // The ad bar is found only as a View, because the nested binding's bind, not this class, is
      // responsible for its inner children.
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The nested bind runs before exit is looked up, so any exception it throws escapes directly
      // and is not named by this method's id.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The nested binding object, not the raw ad bar view, is stored in adBar.
      return new DialogExitBinding(contentLayout, binding_adBar, exit, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
