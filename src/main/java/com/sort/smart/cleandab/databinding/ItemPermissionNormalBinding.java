/*
 * Wraps a ConstraintLayout root in a public, reassignable field that nothing here sets; getRoot
 * returns it, and the class has no bind method.
 */
package com.sort.smart.cleandab.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPermissionNormalBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
