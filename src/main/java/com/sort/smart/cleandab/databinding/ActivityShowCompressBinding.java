/*
 * Binds the compress-result list screen: a `RecyclerView` plus two `RoundTextView` controls,
 * `copy` and `replace`. `bind` finds the three children under a `LinearLayout` root and returns
 * the populated holder or throws on the first missing id.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

/**
 * Immutable holder; the root and all three child references are fixed at construction.
 */
public final class ActivityShowCompressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundTextView copy;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RoundTextView replace;

  public ActivityShowCompressBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView copy, @NonNull RecyclerView recyclerView,
      @NonNull RoundTextView replace) {
    this.rootView = rootView;
    this.copy = copy;
    this.recyclerView = recyclerView;
    this.replace = replace;
  }

  @NonNull
  public static ActivityShowCompressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.copy;
      RoundTextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.replace;
      RoundTextView replace = ViewBindings.findChildViewById(rootView, id);
      if (replace == null) {
        break missingId;
      }

      // The root cast requires the inflated layout's top element to be a `LinearLayout`.
      return new ActivityShowCompressBinding((LinearLayout) rootView, copy, recyclerView, replace);
    }
    // Reached only by a `break`, so `id` is always the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
