/*
 * Gives direct access to the children of a LinearLayout-rooted view tree: an ad bar wrapped in its
 * own binding, four images, two LinearLayouts and five text views. bind searches for all twelve
 * ids in declaration order and constructs the object only once every one is found. Otherwise it
 * throws a NullPointerException naming the first id that was missing.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityManagePermissionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WidgetAdBarRectBinding adBar;

  @NonNull
  public final ImageView imageNotification;

  @NonNull
  public final ImageView imageNotificationCheck;

  @NonNull
  public final ImageView imageStorage;

  @NonNull
  public final ImageView imageStorageCheck;

  @NonNull
  public final LinearLayout manageNotification;

  @NonNull
  public final LinearLayout manageStorage;

  @NonNull
  public final TextView textNotificationBtn;

  @NonNull
  public final TextView textStorageBtn;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  /**
   * Stores each reference unchecked; bind performs the existence checks and passes the views in
   * this parameter order.
   */
  public ActivityManagePermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetAdBarRectBinding adBar, @NonNull ImageView imageNotification,
      @NonNull ImageView imageNotificationCheck, @NonNull ImageView imageStorage,
      @NonNull ImageView imageStorageCheck, @NonNull LinearLayout manageNotification,
      @NonNull LinearLayout manageStorage, @NonNull TextView textNotificationBtn,
      @NonNull TextView textStorageBtn, @NonNull TextView textView13, @NonNull TextView textView14,
      @NonNull TextView textView15) {
    this.rootView = rootView;
    this.adBar = adBar;
    this.imageNotification = imageNotification;
    this.imageNotificationCheck = imageNotificationCheck;
    this.imageStorage = imageStorage;
    this.imageStorageCheck = imageStorageCheck;
    this.manageNotification = manageNotification;
    this.manageStorage = manageStorage;
    this.textNotificationBtn = textNotificationBtn;
    this.textStorageBtn = textStorageBtn;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManagePermissionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving this block by break jumps straight to the error path with id set to the failed step.
    // For example, a tree lacking manageStorage but holding everything before it reports that id,
    // and textNotificationBtn onward is never searched.
    missingId: {
      id = R.id.adBar;
      View adBar = ViewBindings.findChildViewById(rootView, id);
      if (adBar == null) {
        break missingId;
      }
      // The ad bar is wrapped by its nested binding's bind immediately, before any of the image
      // lookups run.
      WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

      id = R.id.imageNotification;
      ImageView imageNotification = ViewBindings.findChildViewById(rootView, id);
      if (imageNotification == null) {
        break missingId;
      }

      id = R.id.imageNotificationCheck;
      ImageView imageNotificationCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationCheck == null) {
        break missingId;
      }

      id = R.id.imageStorage;
      ImageView imageStorage = ViewBindings.findChildViewById(rootView, id);
      if (imageStorage == null) {
        break missingId;
      }

      id = R.id.imageStorageCheck;
      ImageView imageStorageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageStorageCheck == null) {
        break missingId;
      }

      id = R.id.manageNotification;
      LinearLayout manageNotification = ViewBindings.findChildViewById(rootView, id);
      if (manageNotification == null) {
        break missingId;
      }

      id = R.id.manageStorage;
      LinearLayout manageStorage = ViewBindings.findChildViewById(rootView, id);
      if (manageStorage == null) {
        break missingId;
      }

      // The id constant is spelled textNotificaionBtn, unlike the field it fills. The lookup goes
      // only by this constant, so renaming the field leaves it untouched, while the layout's view
      // must carry this exact id.
      id = R.id.textNotificaionBtn;
      TextView textNotificationBtn = ViewBindings.findChildViewById(rootView, id);
      if (textNotificationBtn == null) {
        break missingId;
      }

      id = R.id.textStorageBtn;
      TextView textStorageBtn = ViewBindings.findChildViewById(rootView, id);
      if (textStorageBtn == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Since five of them are TextViews,
      // swapping two would still compile but bind the wrong views to the fields.
      return new ActivityManagePermissionsBinding((LinearLayout) rootView, binding_adBar,
          imageNotification, imageNotificationCheck, imageStorage, imageStorageCheck,
          manageNotification, manageStorage, textNotificationBtn, textStorageBtn, textView13,
          textView14, textView15);
    }
    // getResourceName turns the numeric id left by the failed step into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
