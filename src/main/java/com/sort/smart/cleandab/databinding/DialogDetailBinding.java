/*
 * Binds a file detail dialog layout to typed fields. These are a close icon, compress and open
 * buttons, five file attribute text views, an inner LinearLayout and a title. Because the
 * unqualified R here is the imported t.sdk.api.R, the close, compress and title ids come from that
 * class, while every other id is written out against the app's R class. bind looks the children up
 * in a fixed order and casts the root to ConstraintLayout. The root is stored as both rootView and
 * contentLayout, and the first missing child ends binding with a NullPointerException naming its
 * resource.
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

import com.sort.smart.common.view.RoundTextView;

import t.sdk.api.R;

public final class DialogDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RoundTextView compress;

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

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RoundTextView open;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout contentLayout;

  public DialogDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull RoundTextView compress, @NonNull TextView fileCreated, @NonNull TextView fileName,
      @NonNull TextView filePath, @NonNull TextView fileSize, @NonNull TextView fileType,
      @NonNull LinearLayout linearLayout, @NonNull RoundTextView open, @NonNull TextView title,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.close = close;
    this.compress = compress;
    this.fileCreated = fileCreated;
    this.fileName = fileName;
    this.filePath = filePath;
    this.fileSize = fileSize;
    this.fileType = fileType;
    this.linearLayout = linearLayout;
    this.open = open;
    this.title = title;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Unqualified R.id here resolves to t.sdk.api.R, so close must carry that library's id in
      // the layout.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // compress is also taken from t.sdk.api.R and must be a RoundTextView, or the inferred cast
      // fails.
      id = R.id.compress;
      RoundTextView compress = ViewBindings.findChildViewById(rootView, id);
      if (compress == null) {
        break missingId;
      }

      // From here on, ids are qualified with the app's R class because the short name R is already
      // taken by the imported library class.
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

      // linearLayout is an inner child LinearLayout found by id; it is unrelated to the
      // ConstraintLayout root.
      id = com.app.security.antivirus.gp.R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = com.app.security.antivirus.gp.R.id.open;
      RoundTextView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      // The lookup sequence returns to t.sdk.api.R for title, the last child looked up.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, only after all ten
      // child lookups succeeded.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Arguments follow the constructor order exactly, and the cast root fills both the first and
      // the last slot.
      return new DialogDetailBinding(contentLayout, close, compress, fileCreated,
          fileName, filePath, fileSize, fileType, linearLayout, open, title, contentLayout);
    }
    // If both fileName and open are missing, id holds fileName's value here, because the break
    // happens at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
