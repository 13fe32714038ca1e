/*
 * Wraps the select-language screen's layout in an object holding typed references to its views.
 * The `inflate` overloads build the view tree from `R.layout.activity_select_language` and hand
 * the root to `bind`. `bind` looks up each required child by id and either returns a fully
 * populated binding or throws naming the first id it could not find. All fields are final and set
 * once in the constructor, so a binding never changes which views it points to.
 */
package com.sort.smart.cleandab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

/**
 * Every field except `container` refers to a distinct view found by id; `container` and `rootView`
 * are the same object.
 */
public final class ActivitySelectLanguageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatImageButton btnConfirm;

  @NonNull
  public final LinearLayout langList;

  /**
   * Not looked up by id: `bind` fills it by casting the root view itself, so it is always
   * identical to `rootView`.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout topGroup;

  @NonNull
  public final AppCompatTextView txtTitle;

  public ActivitySelectLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull AppCompatImageButton btnBack,
      @NonNull AppCompatImageButton btnConfirm, @NonNull LinearLayout langList,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout topGroup,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.langList = langList;
    this.container = container;
    this.topGroup = topGroup;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
    int id;
    // `id` is assigned before each lookup, so a break leaves it holding exactly the id that came
    // back null, which the code after the block reports.
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The ad bar view is wrapped in its own binding, whose `bind` runs its own required-view
      // checks on that subtree.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.btnBack;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AppCompatImageButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.langList;
      LinearLayout langList = ViewBindings.findChildViewById(rootView, id);
      if (langList == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.topGroup;
      ConstraintLayout topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivitySelectLanguageBinding((ConstraintLayout) rootView, binding_adBar, btnBack,
          btnConfirm, langList, container, topGroup, txtTitle);
    }
    // `getResourceName` turns the numeric id into its full "package:type/name" form, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with `attachToParent` false even when a parent is given. The parent still supplies
    // layout params, and the root is added by hand below so `bind` always receives the layout's
    // own root. If `attachToParent` is true, `parent` must be non-null or `addView` throws.
    View root = inflater.inflate(R.layout.activity_select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
