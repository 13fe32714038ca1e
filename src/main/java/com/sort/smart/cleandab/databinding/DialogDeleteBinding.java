/*
 * Binds a delete-confirmation dialog layout to typed fields. bind finds a cancel and a delete
 * button, both RoundTextView, under the given root and casts the root to RoundLinearLayout. That
 * root is stored as both rootView and contentLayout. A missing child aborts binding with a
 * NullPointerException naming its resource.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundLinearLayout;
import com.sort.smart.common.view.RoundTextView;

public final class DialogDeleteBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final RoundTextView cancel;

  @NonNull
  public final RoundTextView delete;

  @NonNull
  public final RoundLinearLayout contentLayout;

  public DialogDeleteBinding(@NonNull RoundLinearLayout rootView, @NonNull RoundTextView cancel,
      @NonNull RoundTextView delete, @NonNull RoundLinearLayout contentLayout) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cancel;
      // The type RoundTextView is inferred from the assignment, so a plain TextView with this id
      // fails with ClassCastException rather than the missing-view message.
      RoundTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      RoundTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The root's type is not checked before this cast; a root of another type throws
      // ClassCastException here.
      RoundLinearLayout contentLayout = (RoundLinearLayout) rootView;

      return new DialogDeleteBinding(contentLayout, cancel, delete, contentLayout);
    }
    // With both buttons absent, id is still cancel's, since the break happens at the first
    // failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
