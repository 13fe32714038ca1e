/*
 * Holds typed references to the settings screen's views: an ad bar and five `LinearLayout` rows.
 * `bind` resolves them from an already-inflated root, and the constructor stores them once. There
 * is no `inflate` here, so callers must inflate the layout themselves and pass its root in.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

/**
 * Each field other than `rootView` and `adBar` is a `LinearLayout` found by its own id under the
 * root.
 */
public final class ActivitySetUpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final LinearLayout managePermission;

  @NonNull
  public final LinearLayout policy;

  @NonNull
  public final LinearLayout rateUs;

  @NonNull
  public final LinearLayout selectLanguage;

  @NonNull
  public final LinearLayout share;

  public ActivitySetUpBinding(@NonNull LinearLayout rootView, @NonNull WidgetAdBarRectBinding adBar,
      @NonNull LinearLayout managePermission, @NonNull LinearLayout policy,
      @NonNull LinearLayout rateUs, @NonNull LinearLayout selectLanguage,
      @NonNull LinearLayout share) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.managePermission = managePermission;
    this.policy = policy;
    this.rateUs = rateUs;
    this.selectLanguage = selectLanguage;
    this.share = share;
  }

  @NonNull
  public static ActivitySetUpBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path, with `id` still
    // set to the failing id.
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // Only the ad bar is wrapped in a nested binding, so its inner views are checked when this
      // `bind` runs.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.managePermission;
      LinearLayout managePermission = ViewBindings.findChildViewById(rootView, id);
      if (managePermission == null) {
        break missingId;
      }

      id = R.id.policy;
      LinearLayout policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.rateUs;
      LinearLayout rateUs = ViewBindings.findChildViewById(rootView, id);
      if (rateUs == null) {
        break missingId;
      }

      id = R.id.selectLanguage;
      LinearLayout selectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (selectLanguage == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      return new ActivitySetUpBinding((LinearLayout) rootView, binding_adBar, managePermission,
          policy, rateUs, selectLanguage, share);
    }
    // Builds a message such as "Missing required view with ID: pkg:id/policy" from the last id
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
