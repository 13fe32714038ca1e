/*
 * Gives typed access to a screen whose LinearLayout root holds a clean button, a RecyclerView and
 * a tips text. bind finds the three children in that order and stops with a NullPointerException
 * naming the first one absent. Otherwise it passes them, with the cast root, to the constructor,
 * and getRoot later returns that root.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

public final class ActivityBigFileBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RoundTextView cleanButton;

  public final RecyclerView recyclerView;

  public final TextView tips;

  public ActivityBigFileBinding(LinearLayout rootView,
      RoundTextView cleanButton, RecyclerView recyclerView,
      TextView tips) {
    this.rootView = rootView;
    this.cleanButton = cleanButton;
    this.recyclerView = recyclerView;
    this.tips = tips;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout; the cast fails with ClassCastException, but only after all
   * three children were found.
   */
  public static ActivityBigFileBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      // The id is cleanBtn while the field is cleanButton, so a missing button is reported as
      // cleanBtn.
      id = R.id.cleanBtn;
      RoundTextView cleanButton = ViewBindings.findChildViewById(rootView, id);
      if (cleanButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      return new ActivityBigFileBinding((LinearLayout) rootView, cleanButton, recyclerView, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
