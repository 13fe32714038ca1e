/*
 * View binding for a root holding the required langItemCb check button and imgFlag image. bind
 * looks the two up in that order. It throws NullPointerException naming the first id that is not
 * found, so a binding it returns has both children.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

/**
 * Binds widget_lang_item: a root holding the langItemCb check button and the imgFlag image.
 */
public final class WidgetLangItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final CompoundButton langItemCb;

  @NonNull
  public final ImageView imgFlag;

  public WidgetLangItemBinding(@NonNull View rootView, @NonNull CompoundButton langItemCb,
      @NonNull ImageView imgFlag) {
    this.rootView = rootView;
    this.langItemCb = langItemCb;
    this.imgFlag = imgFlag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLangItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends each failed lookup to one shared error path. id is reassigned
    // before each lookup, so it always holds the id that failed. When langItemCb is missing,
    // imgFlag is never looked up.
    missingId: {
      id = R.id.langItemCb;
      CompoundButton langItemCb = ViewBindings.findChildViewById(rootView, id);
      if (langItemCb == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      return new WidgetLangItemBinding(rootView, langItemCb, imgFlag);
    }
    // Thrown only after a break, because the successful path returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
