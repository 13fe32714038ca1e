/*
 * Exposes a RelativeLayout root through a public non-final field that nothing here assigns;
 * getRoot returns whatever a caller stored.
 */
package com.sort.smart.cleandab.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogStarBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
