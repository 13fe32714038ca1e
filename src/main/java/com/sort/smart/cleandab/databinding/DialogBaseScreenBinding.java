/*
 * Binds a dialog layout holding four check boxes, a close image, a child frame, an OK button and a
 * title to typed fields. bind looks up each child in a fixed order under the given root. Most ids
 * come from the app's R class, but close and title come from t.sdk.api.R. It then casts the root
 * to RoundLinearLayout and stores it as both rootView and contentLayout. The first lookup that
 * returns null ends binding with a NullPointerException that names that resource.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundLinearLayout;
import com.sort.smart.common.view.RoundTextView;

/**
 * Every field is final and set once by the constructor, so a binding always describes the one view
 * tree it was built from.
 */
public final class DialogBaseScreenBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final CheckBox checkSix;

  @NonNull
  public final CheckBox checkThree;

  @NonNull
  public final CheckBox checkThreeMore;

  @NonNull
  public final CheckBox checkTwelve;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout layChild;

  @NonNull
  public final RoundTextView okBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final RoundLinearLayout contentLayout;

  public DialogBaseScreenBinding(@NonNull RoundLinearLayout rootView,
      @NonNull CheckBox checkSix, @NonNull CheckBox checkThree, @NonNull CheckBox checkThreeMore,
      @NonNull CheckBox checkTwelve, @NonNull ImageView close, @NonNull FrameLayout layChild,
      @NonNull RoundTextView okBtn, @NonNull TextView title,
      @NonNull RoundLinearLayout contentLayout) {
    this.rootView = rootView;
    this.checkSix = checkSix;
    this.checkThree = checkThree;
    this.checkThreeMore = checkThreeMore;
    this.checkTwelve = checkTwelve;
    this.close = close;
    this.layChild = layChild;
    this.okBtn = okBtn;
    this.title = title;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this fixed order, and only the first missing view is reported: if both
      // checkSix and okBtn are absent, the message names checkSix.
      id = R.id.checkSix;
      CheckBox checkSix = ViewBindings.findChildViewById(rootView, id);
      if (checkSix == null) {
        break missingId;
      }

      id = R.id.checkThree;
      CheckBox checkThree = ViewBindings.findChildViewById(rootView, id);
      if (checkThree == null) {
        break missingId;
      }

      id = R.id.checkThreeMore;
      CheckBox checkThreeMore = ViewBindings.findChildViewById(rootView, id);
      if (checkThreeMore == null) {
        break missingId;
      }

      id = R.id.checkTwelve;
      CheckBox checkTwelve = ViewBindings.findChildViewById(rootView, id);
      if (checkTwelve == null) {
        break missingId;
      }

      // This id is taken from t.sdk.api.R rather than the app's R class, so the layout must use
      // the close id defined there.
      id = t.sdk.api.R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.layChild;
      FrameLayout layChild = ViewBindings.findChildViewById(rootView, id);
      if (layChild == null) {
        break missingId;
      }

      id = R.id.okBtn;
      // findChildViewById is generic and infers RoundTextView from the assignment, so a view with
      // this id but a different class fails with ClassCastException instead of reaching the null
      // check.
      RoundTextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // title is also resolved through t.sdk.api.R, like close above.
      id = t.sdk.api.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast comes after all child lookups, so a root of the wrong type surfaces as
      // ClassCastException only once every child has been found.
      RoundLinearLayout contentLayout = (RoundLinearLayout) rootView;

      return new DialogBaseScreenBinding(contentLayout, checkSix, checkThree,
          checkThreeMore, checkTwelve, close, layChild, okBtn, title, contentLayout);
    }
    // Reached only through a break; id then holds the last id assigned, which is exactly the
    // lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
