/*
 * Binds a video-compress dialog whose root is a ConstraintLayout. bind finds an ad bar, a cancel
 * text, a progress bar, a size text and a title text below the root, and the constructor stores
 * them. The ad bar is kept as a nested WidgetAdBarRectBinding rather than a View, and the root
 * doubles as contentLayout. The first missing ID ends binding with a NullPointerException naming
 * it.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class DialogVideoCompressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  public DialogVideoCompressBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull TextView cancelText,
      @NonNull ProgressBar progressBar, @NonNull TextView sizeText, @NonNull TextView titleText,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.cancelText = cancelText;
    this.progressBar = progressBar;
    this.sizeText = sizeText;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCompressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The ad bar is wrapped as soon as it is found, before the remaining lookups, so its nested
      // binding is built even if a later ID turns out to be missing.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      // progress_bar and title come from the SDK library's resources
      id = t.sdk.api.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.size;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = t.sdk.api.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // contentLayout is the root itself, cast only after all lookups succeed; it and rootView are
      // the same object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new DialogVideoCompressBinding((ConstraintLayout) rootView, binding_adBar, cancelText,
          progressBar, sizeText, titleText, contentLayout);
    }
    // id still holds the ID whose lookup failed, which may come from either R class, and
    // getResourceName includes its package in the name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
