/*
 * Binds a LinearLayout root and six views below it: four ImageViews, a ConstraintLayout and a
 * TextView. bind looks them up by ID in a fixed order and hands them with the cast root to the
 * constructor, which stores them in public final fields. The first ID that can't be found ends
 * binding with a NullPointerException naming it.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

public final class LayMainRightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView exitApp;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView notice;

  @NonNull
  public final ConstraintLayout noticeBox;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final ImageView setUp;

  public LayMainRightBinding(@NonNull LinearLayout rootView, @NonNull ImageView exitApp,
      @NonNull ImageView imageView13, @NonNull ImageView notice,
      @NonNull ConstraintLayout noticeBox, @NonNull TextView noticeText,
      @NonNull ImageView setUp) {
    this.rootView = rootView;
    this.exitApp = exitApp;
    this.imageView13 = imageView13;
    this.notice = notice;
    this.noticeBox = noticeBox;
    this.noticeText = noticeText;
    this.setUp = setUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayMainRightBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the first missing view, and later views
    // are not searched.
    missingId: {
      id = R.id.exit_app;
      ImageView exitApp = ViewBindings.findChildViewById(rootView, id);
      if (exitApp == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.notice;
      ImageView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.noticeBox;
      ConstraintLayout noticeBox = ViewBindings.findChildViewById(rootView, id);
      if (noticeBox == null) {
        break missingId;
      }

      // The field noticeText is filled from R.id.notieText, so the layout ID and the field name
      // differ; searching the layout for the field name will not find it.
      id = R.id.notieText;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.setUp;
      ImageView setUp = ViewBindings.findChildViewById(rootView, id);
      if (setUp == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed, so a wrong root type
      // surfaces as ClassCastException, not as a missing ID.
      return new LayMainRightBinding((LinearLayout) rootView, exitApp, imageView13, notice,
          noticeBox, noticeText, setUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
