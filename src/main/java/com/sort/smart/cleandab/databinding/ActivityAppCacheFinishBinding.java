/*
 * Binds the two required children of a layout whose root is a LinearLayout: a RoundTextView button
 * and an ExpandableListView. bind looks them up in order and throws with the resource name of the
 * first one that is absent. No inflate method is offered, so callers pass a root that is already
 * inflated.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

public final class ActivityAppCacheFinishBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundTextView cleanBtn;

  @NonNull
  public final ExpandableListView elvMain;

  public ActivityAppCacheFinishBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView cleanBtn, @NonNull ExpandableListView elvMain) {
    this.rootView = rootView;
    this.cleanBtn = cleanBtn;
    this.elvMain = elvMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppCacheFinishBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = R.id.cleanBtn;
      RoundTextView cleanBtn = ViewBindings.findChildViewById(rootView, id);
      if (cleanBtn == null) {
        break missingId;
      }

      // The layout id elv_main feeds the field elvMain, so a missing list is reported under
      // elv_main, not the field name.
      id = R.id.elv_main;
      ExpandableListView elvMain = ViewBindings.findChildViewById(rootView, id);
      if (elvMain == null) {
        break missingId;
      }

      // This cast requires the root passed in to be a LinearLayout, or it throws
      // ClassCastException.
      return new ActivityAppCacheFinishBinding((LinearLayout) rootView, cleanBtn, elvMain);
    }
    // Reached only after a break, with id holding whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
