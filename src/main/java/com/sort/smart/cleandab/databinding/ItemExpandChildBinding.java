/*
 * Wraps a LinearLayout root in a public, non-final field that this class never assigns; getRoot
 * returns whatever it holds.
 */
package com.sort.smart.cleandab.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemExpandChildBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
