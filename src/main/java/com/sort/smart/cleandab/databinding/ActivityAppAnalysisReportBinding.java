/*
 * Ties the views of the activity_app_analysis_report layout to typed fields, so callers reach them
 * without their own findViewById calls. An instance comes either from inflate, which builds the
 * layout and hands its root to bind, or from calling bind on a root that is already inflated. bind
 * looks up all twenty required children in a fixed order and stops at the first one that is
 * absent, throwing with that id's resource name. So an instance returned by bind has every view
 * present. The object holds only final references and keeps no other state.
 */
package com.sort.smart.cleandab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

/**
 * Implements ViewBinding, so code that handles any ViewBinding can reach the top view through
 * getRoot.
 */
public final class ActivityAppAnalysisReportBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the view it receives to this type, so the layout's root
   * must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Binding object for an included ad bar rather than a single view; the bar's own children are
   * reached through this object's fields.
   */
  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final CardView cardPermission;

  @NonNull
  public final ConstraintLayout cleanContainer;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final RoundTextView permissionDetailBtn;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textViewInstall;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNormal;

  @NonNull
  public final TextView textViewSecurity;

  @NonNull
  public final TextView textViewSenesitive;

  @NonNull
  public final TextView textViewVersion;

  /**
   * Stores the given views as they are, without checking them; bind is the path that makes sure
   * each one was actually found.
   */
  public ActivityAppAnalysisReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull CardView cardPermission,
      @NonNull ConstraintLayout cleanContainer, @NonNull ImageView imageView8,
      @NonNull ImageView imageView9, @NonNull ImageView ivLeft,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6,
      @NonNull RoundTextView permissionDetailBtn, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView21,
      @NonNull TextView textViewInstall, @NonNull TextView textViewName,
      @NonNull TextView textViewNormal, @NonNull TextView textViewSecurity,
      @NonNull TextView textViewSenesitive, @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.cardPermission = cardPermission;
    this.cleanContainer = cleanContainer;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.ivLeft = ivLeft;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.permissionDetailBtn = permissionDetailBtn;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView21 = textView21;
    this.textViewInstall = textViewInstall;
    this.textViewName = textViewName;
    this.textViewNormal = textViewNormal;
    this.textViewSecurity = textViewSecurity;
    this.textViewSenesitive = textViewSenesitive;
    this.textViewVersion = textViewVersion;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container, and the caller attaches the returned root itself.
   */
  @NonNull
  public static ActivityAppAnalysisReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppAnalysisReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asked to attach. With true, LayoutInflater returns the
    // parent instead of the new root, and bind would then search the wrong view. The parent is
    // still used to build layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_app_analysis_report, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call fails with NullPointerException.
      parent.addView(root);
    }
    // The lookups and the root cast all happen in bind, so a missing view is reported the same way
    // whether the layout was just inflated or bound later.
    return bind(root);
  }

  /**
   * Searches the views under rootView for each required id and wraps the results. It throws
   * NullPointerException that names the first id, in the order below, that is not found.
   */
  @NonNull
  public static ActivityAppAnalysisReportBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // tried, so the code after the block knows which view was absent. A full pass returns from
    // inside the block and never reaches the throw.
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The found bar view is passed to the bar's own binding, which binds its inner views from
      // there before the remaining ids are searched.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      // Example: if the layout lacks cardPermission, id holds R.id.cardPermission when the break
      // happens, the message names that id, and the later views are never searched.
      id = R.id.cardPermission;
      CardView cardPermission = ViewBindings.findChildViewById(rootView, id);
      if (cardPermission == null) {
        break missingId;
      }

      id = R.id.cleanContainer;
      ConstraintLayout cleanContainer = ViewBindings.findChildViewById(rootView, id);
      if (cleanContainer == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.permissionDetailBtn;
      RoundTextView permissionDetailBtn = ViewBindings.findChildViewById(rootView, id);
      if (permissionDetailBtn == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textViewInstall;
      TextView textViewInstall = ViewBindings.findChildViewById(rootView, id);
      if (textViewInstall == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNormal;
      TextView textViewNormal = ViewBindings.findChildViewById(rootView, id);
      if (textViewNormal == null) {
        break missingId;
      }

      id = R.id.textViewSecurity;
      TextView textViewSecurity = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurity == null) {
        break missingId;
      }

      id = R.id.textViewSenesitive;
      TextView textViewSenesitive = ViewBindings.findChildViewById(rootView, id);
      if (textViewSenesitive == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // every child was found. Argument order must match the constructor, because many parameters
      // share the TextView type and a swap would still compile but bind the wrong views.
      return new ActivityAppAnalysisReportBinding((ConstraintLayout) rootView, binding_adBar,
          cardPermission, cleanContainer, imageView8, imageView9, ivLeft, linearLayout3,
          linearLayout4, linearLayout5, linearLayout6, permissionDetailBtn, textView11, textView12,
          textView21, textViewInstall, textViewName, textViewNormal, textViewSecurity,
          textViewSenesitive, textViewVersion);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which gives a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as NullPointerException, so callers that catch other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
