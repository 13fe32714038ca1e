/*
 * Binds a dialog layout holding a number label and a seek bar to typed fields. bind finds both
 * children by resource id under the given root and casts the root to LinearLayout. It stores that
 * root as both rootView and contentLayout. A missing child aborts binding with a
 * NullPointerException naming its resource.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

public final class DialogChildScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView defaultNum;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout contentLayout;

  public DialogChildScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView defaultNum, @NonNull SeekBar seekBar,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.defaultNum = defaultNum;
    this.seekBar = seekBar;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChildScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.default_num;
      // The field name defaultNum maps to the layout id default_num; the lookup uses the resource
      // id, not the field name.
      TextView defaultNum = ViewBindings.findChildViewById(rootView, id);
      if (defaultNum == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Any LinearLayout subclass passes this cast; other root types throw ClassCastException
      // after both children were found.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new DialogChildScreenBinding(contentLayout, defaultNum, seekBar, contentLayout);
    }
    // getResources comes from the root view, so the name is resolved against the same resources
    // the layout was inflated with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
