/*
 * Binds the nineteen required children of a layout with a ConstraintLayout root: an included ad
 * bar, three Lottie animation views, two frames, three containers, a progress bar, a RecyclerView
 * and several text views. bind searches for each id in a fixed order and throws
 * NullPointerException naming the first id not found, so an instance returned by bind has every
 * field set. Three ids come from t.sdk.api.R instead of the app's R, so the layout must carry
 * those exact ids. Only bind is offered; inflating is left to the caller.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundImageView;
import com.sort.smart.common.view.RoundLinearLayout;
import com.sort.smart.common.view.RoundTextView;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

/**
 * Holds only final view references, so nothing in it changes after construction.
 */
public final class ActivityAppDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Binding object for the included ad bar, not the bar view itself; the bar's children are
   * reached through it.
   */
  @NonNull
  public final WidgetAdBarRectBinding adBar;

  /**
   * cleanFinish, cleaning and lottie are three separate animation views found by three distinct
   * ids.
   */
  @NonNull
  public final LottieAnimationView cleanFinish;

  @NonNull
  public final LottieAnimationView cleaning;

  @NonNull
  public final FrameLayout flAnim;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final RoundLinearLayout llComplete;

  @NonNull
  public final ConstraintLayout llMain;

  @NonNull
  public final ConstraintLayout llScan;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final RoundTextView tvClean;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalSize;

  @NonNull
  public final TextView tvUnit;

  /**
   * Stores the given views without checking them; bind is the path that makes sure each one
   * exists.
   */
  public ActivityAppDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull LottieAnimationView cleanFinish,
      @NonNull LottieAnimationView cleaning, @NonNull FrameLayout flAnim,
      @NonNull FrameLayout frameLayout, @NonNull RoundImageView ivIcon,
      @NonNull RoundLinearLayout llComplete, @NonNull ConstraintLayout llMain,
      @NonNull ConstraintLayout llScan, @NonNull LottieAnimationView lottie,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvData, @NonNull TextView textView3,
      @NonNull RoundTextView tvClean, @NonNull TextView tvScan, @NonNull TextView tvSub,
      @NonNull TextView tvTitle, @NonNull TextView tvTotalSize, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.cleanFinish = cleanFinish;
    this.cleaning = cleaning;
    this.flAnim = flAnim;
    this.frameLayout = frameLayout;
    this.ivIcon = ivIcon;
    this.llComplete = llComplete;
    this.llMain = llMain;
    this.llScan = llScan;
    this.lottie = lottie;
    this.progressBar = progressBar;
    this.rvData = rvData;
    this.textView3 = textView3;
    this.tvClean = tvClean;
    this.tvScan = tvScan;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
    this.tvTotalSize = tvTotalSize;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each id under rootView in the order below. The first lookup that returns null skips
   * the rest and leads to the throw at the end.
   */
  @NonNull
  public static ActivityAppDetailBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // A failed lookup breaks out of this block with id left at the id just tried, so the message
    // names exactly that view.
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The bar view is handed to its own binding right away, before cleanFinish is searched.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.cleanFinish;
      LottieAnimationView cleanFinish = ViewBindings.findChildViewById(rootView, id);
      if (cleanFinish == null) {
        break missingId;
      }

      id = R.id.cleaning;
      LottieAnimationView cleaning = ViewBindings.findChildViewById(rootView, id);
      if (cleaning == null) {
        break missingId;
      }

      // The layout id fl_anim feeds the field flAnim, and an error message shows the layout id
      // name.
      id = R.id.fl_anim;
      FrameLayout flAnim = ViewBindings.findChildViewById(rootView, id);
      if (flAnim == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // This id comes from t.sdk.api.R, not the app's R; the lookup succeeds only if the child's
      // id equals this integer.
      id = t.sdk.api.R.id.iv_icon;
      RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_complete;
      RoundLinearLayout llComplete = ViewBindings.findChildViewById(rootView, id);
      if (llComplete == null) {
        break missingId;
      }

      id = R.id.ll_main;
      ConstraintLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.ll_scan;
      ConstraintLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      // Like ivIcon, the progress bar's id is taken from t.sdk.api.R.
      id = t.sdk.api.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      RoundTextView tvClean = ViewBindings.findChildViewById(rootView, id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      // The third id drawn from t.sdk.api.R; tvTitle is matched only against that value.
      id = t.sdk.api.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_size;
      TextView tvTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSize == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout. Argument order
      // must follow the constructor, because many parameters share a type (TextView,
      // ConstraintLayout, LottieAnimationView), and a swap would compile but bind the wrong views.
      return new ActivityAppDetailBinding((ConstraintLayout) rootView, binding_adBar, cleanFinish,
          cleaning, flAnim, frameLayout, ivIcon, llComplete, llMain, llScan, lottie, progressBar,
          rvData, textView3, tvClean, tvScan, tvSub, tvTitle, tvTotalSize, tvUnit);
    }
    // getResourceName gives the package:type/entry name of the id that failed, which for the three
    // library ids carries that library's package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
