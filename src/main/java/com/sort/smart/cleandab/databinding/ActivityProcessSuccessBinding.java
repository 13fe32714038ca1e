/*
 * Holds only a root layout, set through its public non-final field; getRoot returns whatever was
 * last assigned.
 */
package com.sort.smart.cleandab.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityProcessSuccessBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
