/*
 * Gives typed access to a screen whose LinearLayout root holds an OK button and a RecyclerView.
 * bind finds both by id and throws a NullPointerException naming the first one absent. Otherwise
 * it builds the binding, whose getRoot returns the cast root.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

public final class ActivityCleanItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RoundTextView okButton;

  public final RecyclerView recyclerView;

  public ActivityCleanItemBinding(LinearLayout rootView,
      RoundTextView okButton, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityCleanItemBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      // The id is okBtn while the field is okButton, so a missing button is reported as okBtn.
      id = R.id.okBtn;
      RoundTextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after both views were found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityCleanItemBinding((LinearLayout) rootView, okButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
