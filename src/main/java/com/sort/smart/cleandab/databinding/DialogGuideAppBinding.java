/*
 * Binds a guide dialog layout holding a grant text view and an image to typed fields. bind finds
 * both children by resource id under the given root and casts the root to RoundLinearLayout. That
 * root is stored as both rootView and contentLayout. A missing child aborts binding with a
 * NullPointerException naming its resource.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundLinearLayout;

public final class DialogGuideAppBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final TextView grant;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final RoundLinearLayout contentLayout;

  public DialogGuideAppBinding(@NonNull RoundLinearLayout rootView, @NonNull TextView grant,
      @NonNull ImageView imageView3, @NonNull RoundLinearLayout contentLayout) {
    this.rootView = rootView;
    this.grant = grant;
    this.imageView3 = imageView3;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideAppBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.grant;
      // grant is looked up first, so if both children are absent the exception names grant.
      TextView grant = ViewBindings.findChildViewById(rootView, id);
      if (grant == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // The root's type is not checked; a root that is not a RoundLinearLayout throws
      // ClassCastException at this cast.
      RoundLinearLayout contentLayout = (RoundLinearLayout) rootView;

      return new DialogGuideAppBinding(contentLayout, grant, imageView3, contentLayout);
    }
    // id holds the value assigned just before the failed lookup, which gives the exception its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
