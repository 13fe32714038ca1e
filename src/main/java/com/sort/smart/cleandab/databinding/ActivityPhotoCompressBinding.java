/*
 * Keeps final references to a LinearLayout root with a RoundTextView, a RecyclerView and a
 * TextView named tips. There is no ad bar here; bind checks the three children in that order and
 * throws a NullPointerException naming the first one absent.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

public final class ActivityPhotoCompressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundTextView cleanBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tips;

  public ActivityPhotoCompressBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView cleanBtn, @NonNull RecyclerView recyclerView, @NonNull TextView tips) {
    this.rootView = rootView;
    this.cleanBtn = cleanBtn;
    this.recyclerView = recyclerView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoCompressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block ends only by returning or by a break, and a break leaves id on the failed lookup.
    // A tree that has cleanBtn and recyclerView but lacks tips therefore reports R.id.tips.
    missingId: {
      id = R.id.cleanBtn;
      RoundTextView cleanBtn = ViewBindings.findChildViewById(rootView, id);
      if (cleanBtn == null) {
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

      // Casting the root to LinearLayout throws ClassCastException for any other root type, after
      // all three children were found.
      return new ActivityPhotoCompressBinding((LinearLayout) rootView, cleanBtn, recyclerView,
          tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
