/*
 * Holds typed references to the root ConstraintLayout and fifteen views below it, among them a
 * nested ad bar binding, a LottieAnimationView, seven ImageViews, a RoundTextView and two
 * TextViews. bind looks up each id in a fixed order and stops at the first one that is absent,
 * reporting it by resource name. Otherwise it passes every view to the constructor. The fields are
 * final, so the references stay fixed once the binding is built.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

/**
 * Each public field is set once in the constructor. root is the same object passed to bind, so
 * getRoot and the field give one instance.
 */
public final class ActivityAppAnalysisBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final LottieAnimationView adPlaceHolder;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageViewDot1;

  @NonNull
  public final ImageView imageViewDot2;

  @NonNull
  public final ImageView imageViewDot3;

  @NonNull
  public final ImageView imageViewLoading1;

  @NonNull
  public final ImageView imageViewLoading2;

  @NonNull
  public final ImageView imageViewLoading3;

  @NonNull
  public final RoundTextView startBtn;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textView4;

  public ActivityAppAnalysisBinding(@NonNull ConstraintLayout root,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull LottieAnimationView adPlaceHolder,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView imageView7,
      @NonNull ImageView imageViewDot1, @NonNull ImageView imageViewDot2,
      @NonNull ImageView imageViewDot3, @NonNull ImageView imageViewLoading1,
      @NonNull ImageView imageViewLoading2, @NonNull ImageView imageViewLoading3,
      @NonNull RoundTextView startBtn, @NonNull TextView textInfo, @NonNull TextView textView4) {
    this.root = root;
    this.adBar = adBar;
    this.adPlaceHolder = adPlaceHolder;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.imageView7 = imageView7;
    this.imageViewDot1 = imageViewDot1;
    this.imageViewDot2 = imageViewDot2;
    this.imageViewDot3 = imageViewDot3;
    this.imageViewLoading1 = imageViewLoading1;
    this.imageViewLoading2 = imageViewLoading2;
    this.imageViewLoading3 = imageViewLoading3;
    this.startBtn = startBtn;
    this.textInfo = textInfo;
    this.textView4 = textView4;
  }

  /**
   * Lookups run in the order of the fields, and each step moves id to the next resource before
   * searching, so after a break id names the view that failed. For example, if adPlaceHolder and
   * imageView7 are both missing, only adPlaceHolder is reported, because the break happens before
   * imageView7 is looked up.
   */
  @NonNull
  public static ActivityAppAnalysisBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.adBar;
      // The ad bar is fetched as a plain View because the field holds a WidgetAdBarRectBinding
      // rather than the view. WidgetAdBarRectBinding.bind is called only after the null check
      // passes.
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.adPlaceHolder;
      // The generic return type of findChildViewById is inferred from the variable. A view with
      // this id but an incompatible class therefore fails here with ClassCastException rather than
      // returning null.
      LottieAnimationView adPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceHolder == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageViewDot1;
      ImageView imageViewDot1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDot1 == null) {
        break missingId;
      }

      id = R.id.imageViewDot2;
      ImageView imageViewDot2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDot2 == null) {
        break missingId;
      }

      id = R.id.imageViewDot3;
      ImageView imageViewDot3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDot3 == null) {
        break missingId;
      }

      id = R.id.imageViewLoading1;
      ImageView imageViewLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLoading1 == null) {
        break missingId;
      }

      id = R.id.imageViewLoading2;
      ImageView imageViewLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLoading2 == null) {
        break missingId;
      }

      id = R.id.imageViewLoading3;
      ImageView imageViewLoading3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLoading3 == null) {
        break missingId;
      }

      id = R.id.startBtn;
      RoundTextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the bound layout's root
      // to be a ConstraintLayout.
      return new ActivityAppAnalysisBinding((ConstraintLayout) rootView, binding_adBar,
          adPlaceHolder, constraintLayout, constraintLayout2, constraintLayout3, imageView7,
          imageViewDot1, imageViewDot2, imageViewDot3, imageViewLoading1, imageViewLoading2,
          imageViewLoading3, startBtn, textInfo, textView4);
    }
    // getResourceName gives the full package:type/entry name for the id left by the break, which
    // is then appended to the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
