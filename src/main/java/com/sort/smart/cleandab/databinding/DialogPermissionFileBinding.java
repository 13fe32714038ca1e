/*
 * Turns an inflated dialog view into typed references: bind takes the root, which must be a
 * RoundLinearLayout, finds the cancel, grant and tip TextViews below it by ID, and returns a
 * binding holding them. getRoot hands back that same root, and the first ID that can't be found
 * ends binding with a NullPointerException naming it.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundLinearLayout;

public final class DialogPermissionFileBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final RoundLinearLayout contentLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView grantText;

  @NonNull
  public final TextView tipText;

  public DialogPermissionFileBinding(@NonNull RoundLinearLayout rootView,
      @NonNull RoundLinearLayout contentLayout, @NonNull TextView cancelText,
      @NonNull TextView grantText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cancelText = cancelText;
    this.grantText = grantText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionFileBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this labeled block leaves id naming the
    // first view that was missing.
    missingId: {
      // contentLayout is the root itself, so it and rootView are one object; a root of any other
      // type throws ClassCastException here, before any lookup runs.
      RoundLinearLayout contentLayout = (RoundLinearLayout) rootView;

      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_grant;
      TextView grantText = ViewBindings.findChildViewById(rootView, id);
      if (grantText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new DialogPermissionFileBinding((RoundLinearLayout) rootView, contentLayout,
          cancelText, grantText, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
