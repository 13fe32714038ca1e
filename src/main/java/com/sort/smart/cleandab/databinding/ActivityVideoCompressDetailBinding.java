/*
 * Binds the video compress detail screen inside a `ScrollView` root: a `RoundTextView` action, a
 * cover `ImageView`, five file-info `TextView`s and a `RadioGroup` with four `RadioButton`s.
 * `bind` resolves all twelve children in a fixed order and returns the holder, or throws
 * `NullPointerException` naming the first id it could not find. Ids come from two R classes:
 * `compress` from the imported `t.sdk.api.R`, the rest from `com.app.security.antivirus.gp.R`
 * written out in full.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sort.smart.common.view.RoundTextView;

import t.sdk.api.R;

/**
 * The radio buttons are stored individually as well as through `radioGroup`, so callers can read
 * or set each option directly.
 */
public final class ActivityVideoCompressDetailBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final RoundTextView compress;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView fileCreated;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView filePath;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView fileType;

  /**
   * Held separately from its buttons; the binding does not itself verify that the four buttons sit
   * inside this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioHigh;

  @NonNull
  public final RadioButton radioHighest;

  @NonNull
  public final RadioButton radioLow;

  @NonNull
  public final RadioButton radioNormal;

  public ActivityVideoCompressDetailBinding(@NonNull ScrollView rootView,
      @NonNull RoundTextView compress, @NonNull ImageView cover, @NonNull TextView fileCreated,
      @NonNull TextView fileName, @NonNull TextView filePath, @NonNull TextView fileSize,
      @NonNull TextView fileType, @NonNull RadioGroup radioGroup, @NonNull RadioButton radioHigh,
      @NonNull RadioButton radioHighest, @NonNull RadioButton radioLow,
      @NonNull RadioButton radioNormal) {
    this.rootView = rootView;
    this.compress = compress;
    this.cover = cover;
    this.fileCreated = fileCreated;
    this.fileName = fileName;
    this.filePath = filePath;
    this.fileSize = fileSize;
    this.fileType = fileType;
    this.radioGroup = radioGroup;
    this.radioHigh = radioHigh;
    this.radioHighest = radioHighest;
    this.radioLow = radioLow;
    this.radioNormal = radioNormal;
  }

  @NonNull
  public static ActivityVideoCompressDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unqualified `R` here resolves to the imported `t.sdk.api.R`, unlike every later lookup,
      // which names its R class in full.
      id = R.id.compress;
      RoundTextView compress = ViewBindings.findChildViewById(rootView, id);
      if (compress == null) {
        break missingId;
      }

      // The full class name is needed because the import already binds the simple name `R` to the
      // SDK class.
      id = com.app.security.antivirus.gp.R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.fileCreated;
      TextView fileCreated = ViewBindings.findChildViewById(rootView, id);
      if (fileCreated == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.filePath;
      TextView filePath = ViewBindings.findChildViewById(rootView, id);
      if (filePath == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.fileType;
      TextView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.radioHigh;
      RadioButton radioHigh = ViewBindings.findChildViewById(rootView, id);
      if (radioHigh == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.radioHighest;
      RadioButton radioHighest = ViewBindings.findChildViewById(rootView, id);
      if (radioHighest == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.radioLow;
      RadioButton radioLow = ViewBindings.findChildViewById(rootView, id);
      if (radioLow == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.radioNormal;
      RadioButton radioNormal = ViewBindings.findChildViewById(rootView, id);
      if (radioNormal == null) {
        break missingId;
      }

      // Constructor argument order must match the parameter list exactly. Several adjacent
      // parameters share a type (`TextView`, `RadioButton`), so a swap would still compile.
      return new ActivityVideoCompressDetailBinding((ScrollView) rootView, compress, cover,
          fileCreated, fileName, filePath, fileSize, fileType, radioGroup, radioHigh, radioHighest,
          radioLow, radioNormal);
    }
    // Resolves the name through the root's `Resources`, which works for the failing id whichever R
    // class supplied it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
