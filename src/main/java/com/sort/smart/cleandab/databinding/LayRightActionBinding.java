package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

/**
 * Binds lay_right_action: a LinearLayout root holding the screen and checkAll icons.
 */
public final class LayRightActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView checkAll;

  @NonNull
  public final ImageView screen;

  public LayRightActionBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkAll,
      @NonNull ImageView screen) {
    this.rootView = rootView;
    this.checkAll = checkAll;
    this.screen = screen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayRightActionBinding bind(@NonNull View rootView) {
    int id = R.id.checkAll;
    ImageView checkAll = ViewBindings.findChildViewById(rootView, id);
    if (checkAll == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.screen;
    ImageView screen = ViewBindings.findChildViewById(rootView, id);
    if (screen == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new LayRightActionBinding((LinearLayout) rootView, checkAll, screen);
  }
}
