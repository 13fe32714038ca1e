/*
 * View binding for a LinearLayout root with screen and checkAll image children. bind looks each
 * child up by id and keeps null when one is not found instead of throwing, so callers must
 * null-check both fields before use.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

/**
 * Binds lay_right_action: the filter (screen) and select-all (checkAll) buttons, each optional.
 */
public final class LayRightActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Nullable
  public final ImageView screen;

  @Nullable
  public final ImageView checkAll;

  public LayRightActionBinding(@NonNull LinearLayout rootView, @Nullable ImageView screen,
      @Nullable ImageView checkAll) {
    this.rootView = rootView;
    this.screen = screen;
    this.checkAll = checkAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayRightActionBinding bind(@NonNull View rootView) {
    ImageView screen = ViewBindings.findChildViewById(rootView, R.id.screen);
    ImageView checkAll = ViewBindings.findChildViewById(rootView, R.id.checkAll);
    // The cast throws ClassCastException when rootView is not a LinearLayout.
    return new LayRightActionBinding((LinearLayout) rootView, screen, checkAll);
  }
}
