/*
 * Binds a permission dialog layout to typed fields. bind finds a cancel and a grant text view
 * under the given root and casts the root to RoundLinearLayout. It returns an instance whose
 * rootView and contentLayout are that same root. A missing child aborts binding with a
 * NullPointerException naming its resource.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundLinearLayout;

public final class DialogCheckPermissionBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView grant;

  @NonNull
  public final RoundLinearLayout contentLayout;

  public DialogCheckPermissionBinding(@NonNull RoundLinearLayout rootView,
      @NonNull TextView cancel, @NonNull TextView grant,
      @NonNull RoundLinearLayout contentLayout) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.grant = grant;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckPermissionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cancel;
      // Lookup order decides the report: with both children absent, the exception names cancel.
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.grant;
      TextView grant = ViewBindings.findChildViewById(rootView, id);
      if (grant == null) {
        break missingId;
      }

      // The root's own type is not checked before this cast, so a non-RoundLinearLayout root
      // throws ClassCastException here.
      RoundLinearLayout contentLayout = (RoundLinearLayout) rootView;

      return new DialogCheckPermissionBinding(contentLayout, cancel, grant, contentLayout);
    }
    // id still holds the value set just before the failed lookup, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
