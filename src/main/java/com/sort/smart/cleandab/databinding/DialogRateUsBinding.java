/*
 * Binds a rate-us dialog layout whose root is a ConstraintLayout. bind looks up thirteen views
 * below the root by ID, one after another, and passes them with the cast root to the constructor,
 * which only stores them in public final fields. Callers reach the rating bar, the yes and no
 * controls, the images and the text views through those fields, and getRoot returns the root. A
 * missing ID stops binding at the first miss with a NullPointerException naming that ID's
 * resource.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

public final class DialogRateUsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnGroup;

  @NonNull
  public final AppCompatButton btnNo;

  @NonNull
  public final ConstraintLayout btnYes;

  @NonNull
  public final AppCompatImageView imageView16;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgHint;

  @NonNull
  public final AppCompatImageView imgTitle;

  @NonNull
  public final ConstraintLayout pageRoot;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final AppCompatTextView txtBtnYes;

  @NonNull
  public final AppCompatTextView txtHintFiveStar;

  @NonNull
  public final AppCompatTextView txtInfo;

  @NonNull
  public final AppCompatTextView txtTitle;

  public DialogRateUsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnGroup,
      @NonNull AppCompatButton btnNo, @NonNull ConstraintLayout btnYes,
      @NonNull AppCompatImageView imageView16, @NonNull AppCompatImageView imgArrow,
      @NonNull AppCompatImageView imgHint, @NonNull AppCompatImageView imgTitle,
      @NonNull ConstraintLayout pageRoot, @NonNull RatingBar ratingBar,
      @NonNull AppCompatTextView txtBtnYes, @NonNull AppCompatTextView txtHintFiveStar,
      @NonNull AppCompatTextView txtInfo, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnGroup = btnGroup;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.imageView16 = imageView16;
    this.imgArrow = imgArrow;
    this.imgHint = imgHint;
    this.imgTitle = imgTitle;
    this.pageRoot = pageRoot;
    this.ratingBar = ratingBar;
    this.txtBtnYes = txtBtnYes;
    this.txtHintFiveStar = txtHintFiveStar;
    this.txtInfo = txtInfo;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateUsBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so when a lookup breaks out of the labeled block the
    // message below can name exactly that view.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if both img_hint and txtInfo
      // are absent, the exception names img_hint and txtInfo is never searched.
      id = R.id.btn_group;
      // findChildViewById searches below the root and returns a generic type, so a view of the
      // wrong class under this ID fails with ClassCastException at the assignment instead of
      // yielding null.
      LinearLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btn_no;
      AppCompatButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      ConstraintLayout btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.imageView16;
      AppCompatImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_hint;
      AppCompatImageView imgHint = ViewBindings.findChildViewById(rootView, id);
      if (imgHint == null) {
        break missingId;
      }

      id = R.id.imgTitle;
      AppCompatImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.pageRoot;
      // pageRoot is found below the root, so it is a different ConstraintLayout object from
      // rootView even though both have the same class.
      ConstraintLayout pageRoot = ViewBindings.findChildViewById(rootView, id);
      if (pageRoot == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.txtBtnYes;
      AppCompatTextView txtBtnYes = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnYes == null) {
        break missingId;
      }

      id = R.id.txtHintFiveStar;
      AppCompatTextView txtHintFiveStar = ViewBindings.findChildViewById(rootView, id);
      if (txtHintFiveStar == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      AppCompatTextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded; a root that isn't a
      // ConstraintLayout throws ClassCastException here rather than the NullPointerException
      // below.
      return new DialogRateUsBinding((ConstraintLayout) rootView, btnGroup, btnNo, btnYes,
          imageView16, imgArrow, imgHint, imgTitle, pageRoot, ratingBar, txtBtnYes, txtHintFiveStar,
          txtInfo, txtTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // and itself throws Resources.NotFoundException if the resources don't know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
