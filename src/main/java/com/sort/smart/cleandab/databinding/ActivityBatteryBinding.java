/*
 * Holds typed references to the views of a battery screen, so callers can reach them without doing
 * their own lookups. The static bind method takes a root view that is already inflated and looks
 * up each required child by resource id in a fixed order. It wraps the ad bar subtree in its own
 * nested binding and passes everything to the constructor; getRoot then returns that same root.
 * Lookups stop at the first missing view, which is reported by resource name in a
 * NullPointerException, so a binding returned by bind never holds a null field.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityBatteryBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CardView cardViewBottom;

  public final CardView cardViewTop;

  /**
   * Holds a nested binding built from the ad bar view, not the view itself, so the bar's inner
   * views are reached through it.
   */
  public final WidgetAdBarRectBinding adBar;

  public final ImageView imageView;

  public final ImageView imageView5;

  public final RoundTextView startButton;

  public final TextView textInfo;

  public final TextView textViewCurrent;

  public final TextView textViewHealth;

  public final TextView textViewStatus;

  public final TextView textViewTech;

  public final TextView textViewTempature;

  public final TextView textViewTotal;

  public final TextView textViewVoltage;

  /**
   * Stores the references as given without checks; only bind guarantees that all of them are
   * non-null.
   */
  public ActivityBatteryBinding(ConstraintLayout rootView,
      CardView cardViewBottom, CardView cardViewTop,
      WidgetAdBarRectBinding adBar, ImageView imageView,
      ImageView imageView5, RoundTextView startButton,
      TextView textInfo, TextView textViewCurrent,
      TextView textViewHealth, TextView textViewStatus,
      TextView textViewTech, TextView textViewTempature,
      TextView textViewTotal, TextView textViewVoltage) {
    this.rootView = rootView;
    this.cardViewBottom = cardViewBottom;
    this.cardViewTop = cardViewTop;
    this.adBar = adBar;
    this.imageView = imageView;
    this.imageView5 = imageView5;
    this.startButton = startButton;
    this.textInfo = textInfo;
    this.textViewCurrent = textViewCurrent;
    this.textViewHealth = textViewHealth;
    this.textViewStatus = textViewStatus;
    this.textViewTech = textViewTech;
    this.textViewTempature = textViewTempature;
    this.textViewTotal = textViewTotal;
    this.textViewVoltage = textViewVoltage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityBatteryBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      // The id name is capitalized, unlike the field, so an error for this view names
      // CardViewBottom.
      id = R.id.CardViewBottom;
      CardView cardViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardViewBottom == null) {
        break missingId;
      }

      id = R.id.CardViewTop;
      CardView cardViewTop = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTop == null) {
        break missingId;
      }

      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // Built as soon as the ad bar is found, before the remaining lookups run.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      // This id constant comes from t.sdk.api's resource class rather than the imported one; the
      // lookup and the error message both use whatever value it holds.
      id = t.sdk.api.R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // The layout id is startBtn although the field is startButton, so a missing button is
      // reported as startBtn.
      id = R.id.startBtn;
      RoundTextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.textViewCurrent;
      TextView textViewCurrent = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrent == null) {
        break missingId;
      }

      id = R.id.textViewHealth;
      TextView textViewHealth = ViewBindings.findChildViewById(rootView, id);
      if (textViewHealth == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewTech;
      TextView textViewTech = ViewBindings.findChildViewById(rootView, id);
      if (textViewTech == null) {
        break missingId;
      }

      id = R.id.textViewTempature;
      TextView textViewTempature = ViewBindings.findChildViewById(rootView, id);
      if (textViewTempature == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      id = R.id.textViewVoltage;
      TextView textViewVoltage = ViewBindings.findChildViewById(rootView, id);
      if (textViewVoltage == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityBatteryBinding((ConstraintLayout) rootView, cardViewBottom, cardViewTop,
          binding_adBar, imageView, imageView5, startButton, textInfo, textViewCurrent,
          textViewHealth, textViewStatus, textViewTech, textViewTempature, textViewTotal,
          textViewVoltage);
    }
    // Only the first missing view is reported, because each failed check leaves the block at once.
    // If textViewHealth and textViewTotal were both absent, id still holds R.id.textViewHealth,
    // and the message ends with its resource name in the package:id/textViewHealth form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
