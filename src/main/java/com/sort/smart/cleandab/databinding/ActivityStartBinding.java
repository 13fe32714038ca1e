/*
 * Binds the start screen's views: a `LottieAnimationView`, two `TextView`s, a `LinearLayout`
 * container and a `RoundTextView`. `bind` resolves the five children from a `LinearLayout` root
 * and either returns the holder or throws `NullPointerException` naming the first id not found.
 * Callers inflate the layout elsewhere, since no `inflate` method exists here.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

/**
 * Field references are final, so swapping a view requires building a new binding through `bind`.
 */
public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as `LottieAnimationView`, so the view with this id must be that class or a subclass for
   * the implicit generic cast to succeed.
   */
  @NonNull
  public final LottieAnimationView adPlaceHolder;

  @NonNull
  public final TextView btnPolicy;

  @NonNull
  public final TextView btnService;

  @NonNull
  public final LinearLayout policyContainer;

  @NonNull
  public final RoundTextView startBtn;

  public ActivityStartBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView adPlaceHolder, @NonNull TextView btnPolicy,
      @NonNull TextView btnService, @NonNull LinearLayout policyContainer,
      @NonNull RoundTextView startBtn) {
    this.rootView = rootView;
    this.adPlaceHolder = adPlaceHolder;
    this.btnPolicy = btnPolicy;
    this.btnService = btnService;
    this.policyContainer = policyContainer;
    this.startBtn = startBtn;
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    int id;
    // Sharing one `id` variable across the block is what lets the single throw below report the
    // precise missing view.
    missingId: {
      id = R.id.adPlaceHolder;
      LottieAnimationView adPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceHolder == null) {
        break missingId;
      }

      id = R.id.btnPolicy;
      TextView btnPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPolicy == null) {
        break missingId;
      }

      id = R.id.btnService;
      TextView btnService = ViewBindings.findChildViewById(rootView, id);
      if (btnService == null) {
        break missingId;
      }

      id = R.id.policyContainer;
      LinearLayout policyContainer = ViewBindings.findChildViewById(rootView, id);
      if (policyContainer == null) {
        break missingId;
      }

      id = R.id.startBtn;
      RoundTextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so it must be a `LinearLayout`.
      return new ActivityStartBinding((LinearLayout) rootView, adPlaceHolder, btnPolicy, btnService,
          policyContainer, startBtn);
    }
    // The resource name is resolved only on failure, keeping the success path free of string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
