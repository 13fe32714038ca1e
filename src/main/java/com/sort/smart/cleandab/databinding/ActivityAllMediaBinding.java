/*
 * Binds a layout with a LinearLayout root to typed fields for its clean button, list and tips
 * text. bind looks up each required child in turn. As soon as one is absent, it stops and throws
 * an exception naming that view's resource ID; otherwise it builds the binding around the root.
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

public final class ActivityAllMediaBinding implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RoundTextView cleanBtn;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tips;

    public ActivityAllMediaBinding(
            @NonNull LinearLayout rootView,
            @NonNull RoundTextView cleanBtn,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView tips)
    {
        this.rootView = rootView;
        this.cleanBtn = cleanBtn;
        this.recyclerView = recyclerView;
        this.tips = tips;
    }

    @NonNull
    @Override
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityAllMediaBinding bind(@NonNull View rootView)
    {
        // Holds the ID of the lookup in progress, so after a break the error message names exactly
        // the view that was not found.
        int id;
        missingId:
        {
            id = R.id.cleanBtn;
            RoundTextView cleanBtn = ViewBindings.findChildViewById(rootView, id);
            if (cleanBtn == null)
            {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null)
            {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null)
            {
                break missingId;
            }

            // The root is cast to LinearLayout, so passing a view of another type fails here with
            // a ClassCastException.
            return new ActivityAllMediaBinding((LinearLayout) rootView, cleanBtn, recyclerView,
                    tips);
        }
        // Reached only through a break; when several views are missing, the first one in lookup
        // order is reported.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
