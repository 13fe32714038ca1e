/*
 * Exposes a CardView root through a public non-final field; nothing here assigns it, so getRoot
 * returns whatever a caller stored.
 */
package com.sort.smart.cleandab.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemCompressBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
