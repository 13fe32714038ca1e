/*
 * View binding for a FrameLayout root with one required child, debugBtn. bind fails fast: if the
 * child is not found, it throws NullPointerException naming the missing id. A binding it returns
 * therefore always has a non-null debugBtn.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

/**
 * Binds lay_setting_right: a FrameLayout root holding debugBtn.
 */
public final class LaySettingRightBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View debugBtn;

  public LaySettingRightBinding(@NonNull FrameLayout rootView, @NonNull View debugBtn) {
    this.rootView = rootView;
    this.debugBtn = debugBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySettingRightBinding bind(@NonNull View rootView) {
    int id = R.id.debugBtn;
    View debugBtn = ViewBindings.findChildViewById(rootView, id);
    if (debugBtn == null) {
      // getResourceName gives the full package:type/entry name, so the message identifies the view
      // by name rather than by number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LaySettingRightBinding((FrameLayout) rootView, debugBtn);
  }
}
