/*
 * Binds an inflated alert dialog layout to typed fields. bind looks up a check box and four text
 * views under the given root by resource id and casts the root itself to RoundLinearLayout. The
 * results go into a final-field instance in which rootView and contentLayout are the same object.
 * If any required child is absent, binding stops with a NullPointerException naming that child's
 * resource.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundLinearLayout;

public final class DialogAntivirusAlertBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RoundLinearLayout contentLayout;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGrant;

  @NonNull
  public final TextView tvTip;

  public DialogAntivirusAlertBinding(@NonNull RoundLinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull RoundLinearLayout contentLayout,
      @NonNull TextView textView16, @NonNull TextView tvCancel,
      @NonNull TextView tvGrant, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.textView16 = textView16;
    this.tvCancel = tvCancel;
    this.tvGrant = tvGrant;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAntivirusAlertBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and falling through to
    // the throw while id still holds the failed lookup's value.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root must really be a RoundLinearLayout; any other view type makes this cast throw
      // ClassCastException, after the check box lookup has already succeeded.
      RoundLinearLayout contentLayout = (RoundLinearLayout) rootView;

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_grant;
      TextView tvGrant = ViewBindings.findChildViewById(rootView, id);
      if (tvGrant == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast root is passed twice, filling both rootView and contentLayout with one object.
      return new DialogAntivirusAlertBinding(contentLayout, checkBox, contentLayout, textView16,
          tvCancel, tvGrant, tvTip);
    }
    // getResourceName turns the numeric id into "package:type/entry" form, so a missing tv_grant
    // is reported by its resource name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
