/*
 * Holds typed references to the views of a screen rooted at a ConstraintLayout, among them two
 * CardViews, two RecyclerViews, a ScrollView and a nested ad bar binding. Both inflate overloads
 * build the view tree from R.layout.activity_app_analysis_permissions and pass it to bind. bind
 * looks up twenty-three ids in a fixed order and either builds the binding through the constructor
 * or throws, naming the first id that is absent. getRoot then exposes the same root view that was
 * inflated or bound.
 */
package com.sort.smart.cleandab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

/**
 * Fields, constructor parameters and the lookups in bind all follow one order. Keeping these
 * aligned matters because arguments of the same type, such as the seven ImageViews, would swap
 * silently if misordered.
 */
public final class ActivityAppAnalysisPermissionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final CardView cardNormal;

  @NonNull
  public final CardView cardSensitive;

  @NonNull
  public final ConstraintLayout cleanContainer;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageViewNormal;

  @NonNull
  public final ImageView imageViewSentive;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final RecyclerView recyclerNormal;

  @NonNull
  public final RecyclerView recyclerSensitive;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNormal;

  @NonNull
  public final TextView textViewSenesitive;

  @NonNull
  public final TextView textViewVersion;

  /**
   * Stores each argument without any check. bind is the path that ensures all twenty-four are
   * non-null.
   */
  public ActivityAppAnalysisPermissionsBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout linearLayout8, @NonNull WidgetAdBarRectBinding adBar,
      @NonNull CardView cardNormal, @NonNull CardView cardSensitive,
      @NonNull ConstraintLayout cleanContainer, @NonNull ImageView imageView10,
      @NonNull ImageView imageView11, @NonNull ImageView imageView8,
      @NonNull ImageView imageViewNormal, @NonNull ImageView imageViewSentive,
      @NonNull ImageView ivDelete, @NonNull ImageView ivLeft, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout7,
      @NonNull RecyclerView recyclerNormal, @NonNull RecyclerView recyclerSensitive,
      @NonNull ScrollView scrollView2, @NonNull TextView textView10,
      @NonNull TextView textViewName, @NonNull TextView textViewNormal,
      @NonNull TextView textViewSenesitive, @NonNull TextView textViewVersion) {
    this.root = root;
    this.linearLayout8 = linearLayout8;
    this.adBar = adBar;
    this.cardNormal = cardNormal;
    this.cardSensitive = cardSensitive;
    this.cleanContainer = cleanContainer;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView8 = imageView8;
    this.imageViewNormal = imageViewNormal;
    this.imageViewSentive = imageViewSentive;
    this.ivDelete = ivDelete;
    this.ivLeft = ivLeft;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout7 = linearLayout7;
    this.recyclerNormal = recyclerNormal;
    this.recyclerSensitive = recyclerSensitive;
    this.scrollView2 = scrollView2;
    this.textView10 = textView10;
    this.textViewName = textViewName;
    this.textViewNormal = textViewNormal;
    this.textViewSenesitive = textViewSenesitive;
    this.textViewVersion = textViewVersion;
  }

  /**
   * Each step sets id before the search, so a break leaves it pointing at the failed view, and
   * once a lookup fails no later id is searched. For example, with cardNormal present and
   * cardSensitive absent, the fourth step breaks and the message names cardSensitive.
   */
  @NonNull
  public static ActivityAppAnalysisPermissionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The resource is R.id.LinearLayout8 with a capital L while the field is linearLayout8, so
      // the exception text for this view shows the capitalised resource name.
      id = R.id.LinearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.adBar;
      // Fetched as a plain View and converted by WidgetAdBarRectBinding.bind only after the null
      // check, so that call never receives null.
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      // cardNormal and cardSensitive share a type, so swapping their ids here would still compile
      // and bind the wrong card.
      id = R.id.cardNormal;
      CardView cardNormal = ViewBindings.findChildViewById(rootView, id);
      if (cardNormal == null) {
        break missingId;
      }

      id = R.id.cardSensitive;
      CardView cardSensitive = ViewBindings.findChildViewById(rootView, id);
      if (cardSensitive == null) {
        break missingId;
      }

      id = R.id.cleanContainer;
      ConstraintLayout cleanContainer = ViewBindings.findChildViewById(rootView, id);
      if (cleanContainer == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageViewNormal;
      ImageView imageViewNormal = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNormal == null) {
        break missingId;
      }

      id = R.id.imageViewSentive;
      ImageView imageViewSentive = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSentive == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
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

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.recyclerNormal;
      RecyclerView recyclerNormal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNormal == null) {
        break missingId;
      }

      id = R.id.recyclerSensitive;
      RecyclerView recyclerSensitive = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSensitive == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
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

      // All twenty-three lookups passed. rootView is cast to ConstraintLayout, which throws
      // ClassCastException for a layout with a different root type, and the arguments follow the
      // constructor's order.
      return new ActivityAppAnalysisPermissionsBinding((ConstraintLayout) rootView, linearLayout8,
          binding_adBar, cardNormal, cardSensitive, cleanContainer, imageView10, imageView11,
          imageView8, imageViewNormal, imageViewSentive, ivDelete, ivLeft, linearLayout4,
          linearLayout5, linearLayout7, recyclerNormal, recyclerSensitive, scrollView2, textView10,
          textViewName, textViewNormal, textViewSenesitive, textViewVersion);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with attachToParent false even when the caller asks to attach, then adds the root to
   * parent by hand. Passing parent to inflate still lets the parent supply layout parameters for
   * the root's layout attributes.
   */
  @NonNull
  public static ActivityAppAnalysisPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_analysis_permissions, parent, false);
    if (attachToParent) {
      // Attaching after inflating keeps the returned root as the layout's own view, which bind
      // needs. Inflating with attach set to true would return the parent instead.
      parent.addView(root);
    }
    // bind runs after attachment, so a layout missing a required view throws after its root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Passing null as parent means the root gets no parent layout parameters and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityAppAnalysisPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
