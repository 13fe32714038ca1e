/*
 * Exposes a RoundLinearLayout root through a public non-final field that this class never assigns;
 * getRoot returns whatever a caller stored there.
 */
package com.sort.smart.cleandab.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.sort.smart.common.view.RoundLinearLayout;

public final class ItemPhotoBinding implements ViewBinding {
  @NonNull
  public RoundLinearLayout rootView;

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }
}
