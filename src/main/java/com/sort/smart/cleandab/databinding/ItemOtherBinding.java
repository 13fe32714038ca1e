/*
 * Keeps a ConstraintLayout root in a public field, null until a caller assigns it; getRoot returns
 * that field directly, with no lookups.
 */
package com.sort.smart.cleandab.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemOtherBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
