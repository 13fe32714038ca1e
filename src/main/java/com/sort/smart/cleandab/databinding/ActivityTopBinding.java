/*
 * Exposes a `LinearLayout` root via `getRoot`, which returns whatever was last assigned to the
 * public, non-final `rootView`, and `null` before any assignment.
 */
package com.sort.smart.cleandab.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTopBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
