/*
 * Binds a ConstraintLayout-rooted layout to typed fields for an ad bar, an image, a container, a
 * list and an info text. bind resolves the five required children in order and builds a nested
 * binding for the ad bar. It throws naming the first child that is missing; otherwise it returns a
 * binding around the root.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityAntiviusRightBinding implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final WidgetAdBarRectBinding adBar;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout linearLayout4;

    /**
     * Exposed as a plain RecyclerView; this binding sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView suggestContainer;

    @NonNull
    public final TextView textInfo;

    public ActivityAntiviusRightBinding(
            @NonNull ConstraintLayout rootView, @NonNull WidgetAdBarRectBinding adBar,
            @NonNull ImageView imageView, @NonNull LinearLayout linearLayout4,
            @NonNull RecyclerView suggestContainer, @NonNull TextView textInfo)
    {
        this.rootView = rootView;
        this.adBar = adBar;
        this.imageView = imageView;
        this.linearLayout4 = linearLayout4;
        this.suggestContainer = suggestContainer;
        this.textInfo = textInfo;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityAntiviusRightBinding bind(@NonNull View rootView)
    {
        // Holds the current lookup's ID so a break leaves the failing ID for the error message.
        int id;
        missingId:
        {
            id = R.id.adBar;
            View adBar = ViewBindings.findChildViewById(rootView, id);
            if (adBar == null)
            {
                break missingId;
            }
            WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

            // Uses the t.sdk.api.R ID class rather than the app's R for this one view; a view with
            // that ID must still exist under this root.
            id = t.sdk.api.R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null)
            {
                break missingId;
            }

            id = R.id.linearLayout4;
            LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null)
            {
                break missingId;
            }

            id = R.id.suggestContainer;
            RecyclerView suggestContainer = ViewBindings.findChildViewById(rootView, id);
            if (suggestContainer == null)
            {
                break missingId;
            }

            id = R.id.textInfo;
            TextView textInfo = ViewBindings.findChildViewById(rootView, id);
            if (textInfo == null)
            {
                break missingId;
            }

            // Casting rootView assumes a ConstraintLayout root; any other root type throws
            // ClassCastException here.
            return new ActivityAntiviusRightBinding((ConstraintLayout) rootView, binding_adBar,
                    imageView, linearLayout4, suggestContainer, textInfo);
        }
        // getResourceName turns the numeric ID into a package:id/name string, such as the
        // suggestContainer entry when that list is absent.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
