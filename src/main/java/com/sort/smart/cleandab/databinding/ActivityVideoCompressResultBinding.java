/*
 * Binds the video compress result screen inside a `ScrollView` root: matching old/new `ImageView`
 * covers, path, resolution and size `TextView`s, plus an OK `RoundTextView`. `bind` looks up the
 * nine children in field order and returns the populated holder, or throws on the first id that is
 * absent.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

/**
 * Fields come in parallel new/old sets (cover, path, resolution, size), so code filling one side
 * usually has a counterpart for the other.
 */
public final class ActivityVideoCompressResultBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView newCover;

  @NonNull
  public final TextView newPath;

  @NonNull
  public final TextView newResolution;

  @NonNull
  public final TextView newSize;

  @NonNull
  public final RoundTextView okBtn;

  @NonNull
  public final ImageView oldCover;

  @NonNull
  public final TextView oldPath;

  @NonNull
  public final TextView oldResolution;

  @NonNull
  public final TextView oldSize;

  public ActivityVideoCompressResultBinding(@NonNull ScrollView rootView,
      @NonNull ImageView newCover, @NonNull TextView newPath, @NonNull TextView newResolution,
      @NonNull TextView newSize, @NonNull RoundTextView okBtn, @NonNull ImageView oldCover,
      @NonNull TextView oldPath, @NonNull TextView oldResolution, @NonNull TextView oldSize) {
    this.rootView = rootView;
    this.newCover = newCover;
    this.newPath = newPath;
    this.newResolution = newResolution;
    this.newSize = newSize;
    this.okBtn = okBtn;
    this.oldCover = oldCover;
    this.oldPath = oldPath;
    this.oldResolution = oldResolution;
    this.oldSize = oldSize;
  }

  @NonNull
  public static ActivityVideoCompressResultBinding bind(@NonNull View rootView) {
    int id;
    // Each `break` jumps past the return with `id` left at the failed lookup, which feeds the
    // error message below.
    missingId: {
      id = R.id.newCover;
      ImageView newCover = ViewBindings.findChildViewById(rootView, id);
      if (newCover == null) {
        break missingId;
      }

      id = R.id.newPath;
      TextView newPath = ViewBindings.findChildViewById(rootView, id);
      if (newPath == null) {
        break missingId;
      }

      id = R.id.newResolution;
      TextView newResolution = ViewBindings.findChildViewById(rootView, id);
      if (newResolution == null) {
        break missingId;
      }

      id = R.id.newSize;
      TextView newSize = ViewBindings.findChildViewById(rootView, id);
      if (newSize == null) {
        break missingId;
      }

      id = R.id.okBtn;
      RoundTextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.oldCover;
      ImageView oldCover = ViewBindings.findChildViewById(rootView, id);
      if (oldCover == null) {
        break missingId;
      }

      id = R.id.oldPath;
      TextView oldPath = ViewBindings.findChildViewById(rootView, id);
      if (oldPath == null) {
        break missingId;
      }

      id = R.id.oldResolution;
      TextView oldResolution = ViewBindings.findChildViewById(rootView, id);
      if (oldResolution == null) {
        break missingId;
      }

      id = R.id.oldSize;
      TextView oldSize = ViewBindings.findChildViewById(rootView, id);
      if (oldSize == null) {
        break missingId;
      }

      // The root must be a `ScrollView`; the cast is the only check on the root's type.
      return new ActivityVideoCompressResultBinding((ScrollView) rootView, newCover, newPath,
          newResolution, newSize, okBtn, oldCover, oldPath, oldResolution, oldSize);
    }
    // The thrown message carries the full resource name, for example one ending in ":id/oldSize"
    // when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
