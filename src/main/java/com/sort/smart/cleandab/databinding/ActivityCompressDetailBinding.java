/*
 * Gives typed access to a screen whose LinearLayout root holds a list, a top tip, two check boxes,
 * two radio buttons and a radio group, a seek bar with its value text and layout, a next button
 * and a divider view. bind looks up all thirteen children in a fixed order and builds the binding
 * only when every one exists. The first missing view ends binding with a NullPointerException
 * naming its resource id, and getRoot returns the cast root.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

public final class ActivityCompressDetailBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout bottomLayout;

  /**
   * Bound from the id checkQuality; a missing box is reported under that name rather than the
   * field's.
   */
  public final CheckBox qualityCheckBox;

  /**
   * Bound from the id checkResolution, which is the name an error would show.
   */
  public final CheckBox resolutionCheckBox;

  public final RoundTextView nextButton;

  /**
   * Bound from radioAuto, while customRadioButton comes from radioCustom. The buttons and the
   * group are each found independently, so every one must carry its own id in the layout.
   */
  public final RadioButton autoRadioButton;

  public final RadioButton customRadioButton;

  public final RadioGroup radioGroup;

  public final RecyclerView recyclerView;

  public final SeekBar seekBar;

  /**
   * Bound from seekLay, just as bottomLayout comes from bottomLay; errors use those shorter names.
   */
  public final LinearLayout seekLayout;

  public final TextView seekNum;

  public final TextView topTips;

  /**
   * Typed only as View, so any view class carrying this id is accepted.
   */
  public final View dividerView;

  public ActivityCompressDetailBinding(LinearLayout rootView,
      LinearLayout bottomLayout, CheckBox qualityCheckBox,
      CheckBox resolutionCheckBox, RoundTextView nextButton,
      RadioButton autoRadioButton, RadioButton customRadioButton,
      RadioGroup radioGroup, RecyclerView recyclerView, SeekBar seekBar,
      LinearLayout seekLayout, TextView seekNum, TextView topTips,
      View dividerView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.qualityCheckBox = qualityCheckBox;
    this.resolutionCheckBox = resolutionCheckBox;
    this.nextButton = nextButton;
    this.autoRadioButton = autoRadioButton;
    this.customRadioButton = customRadioButton;
    this.radioGroup = radioGroup;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.seekLayout = seekLayout;
    this.seekNum = seekNum;
    this.topTips = topTips;
    this.dividerView = dividerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout; the cast in the constructor call throws ClassCastException
   * only after all thirteen lookups have passed.
   */
  public static ActivityCompressDetailBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      id = R.id.bottomLay;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.checkQuality;
      CheckBox qualityCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (qualityCheckBox == null) {
        break missingId;
      }

      id = R.id.checkResolution;
      CheckBox resolutionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (resolutionCheckBox == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      RoundTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.radioAuto;
      RadioButton autoRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (autoRadioButton == null) {
        break missingId;
      }

      id = R.id.radioCustom;
      RadioButton customRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (customRadioButton == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekLay;
      LinearLayout seekLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekLayout == null) {
        break missingId;
      }

      id = R.id.seekNum;
      TextView seekNum = ViewBindings.findChildViewById(rootView, id);
      if (seekNum == null) {
        break missingId;
      }

      id = R.id.topTips;
      TextView topTips = ViewBindings.findChildViewById(rootView, id);
      if (topTips == null) {
        break missingId;
      }

      // This id constant comes from t.sdk.api's resource class rather than the imported one, and
      // the name an error reports is whatever that value resolves to.
      id = t.sdk.api.R.id.view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new ActivityCompressDetailBinding((LinearLayout) rootView, bottomLayout,
          qualityCheckBox, resolutionCheckBox, nextButton, autoRadioButton, customRadioButton,
          radioGroup, recyclerView, seekBar, seekLayout, seekNum, topTips, dividerView);
    }
    // If seekNum were absent, the block is left with id holding R.id.seekNum. topTips and the
    // divider are then never looked up, and the message ends with the package:id/seekNum resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
