/*
 * Binds a ConstraintLayout root to typed fields for an ad bar, two images, a container, a resolve
 * button and eight text views. bind runs thirteen required lookups in a fixed order and stops at
 * the first absent child, throwing with its resource name. Once all succeed, it passes the found
 * views to the constructor in field order.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.security.antivirus.gp.R;
import com.sort.smart.common.view.RoundTextView;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityAntiviusFinishBinding implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Wraps the included ad bar layout so its inner views are reached as typed members of a nested
     * binding.
     */
    @NonNull
    public final WidgetAdBarRectBinding adBar;

    @NonNull
    public final ImageView imageAlert2;

    @NonNull
    public final ImageView imageInfo4;

    @NonNull
    public final LinearLayout linearLayout4;

    @NonNull
    public final RoundTextView resolveBtn;

    @NonNull
    public final TextView textInfo;

    @NonNull
    public final TextView textInfo2;

    @NonNull
    public final TextView textInfo4;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView textView9;

    /**
     * Only assigns fields and performs no checks, so any caller other than bind must supply
     * existing views itself.
     */
    public ActivityAntiviusFinishBinding(
            @NonNull ConstraintLayout rootView, @NonNull WidgetAdBarRectBinding adBar,
            @NonNull ImageView imageAlert2, @NonNull ImageView imageInfo4,
            @NonNull LinearLayout linearLayout4, @NonNull RoundTextView resolveBtn,
            @NonNull TextView textInfo, @NonNull TextView textInfo2, @NonNull TextView textInfo4,
            @NonNull TextView textTitle, @NonNull TextView textView5, @NonNull TextView textView6,
            @NonNull TextView textView8, @NonNull TextView textView9)
    {
        this.rootView = rootView;
        this.adBar = adBar;
        this.imageAlert2 = imageAlert2;
        this.imageInfo4 = imageInfo4;
        this.linearLayout4 = linearLayout4;
        this.resolveBtn = resolveBtn;
        this.textInfo = textInfo;
        this.textInfo2 = textInfo2;
        this.textInfo4 = textInfo4;
        this.textTitle = textTitle;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView8 = textView8;
        this.textView9 = textView9;
    }

    /**
     * Returns the root exactly as given to bind or the constructor, typed as ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityAntiviusFinishBinding bind(@NonNull View rootView)
    {
        // Tracks the ID being looked up; each break leaves the labeled block with it still set to
        // the missing view's ID.
        int id;
        missingId:
        {
            id = R.id.adBar;
            View adBar = ViewBindings.findChildViewById(rootView, id);
            if (adBar == null)
            {
                break missingId;
            }
            // Created only after the null check, since the nested binding needs the found ad bar
            // view.
            WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

            id = R.id.imageAlert2;
            ImageView imageAlert2 = ViewBindings.findChildViewById(rootView, id);
            if (imageAlert2 == null)
            {
                break missingId;
            }

            id = R.id.imageInfo4;
            ImageView imageInfo4 = ViewBindings.findChildViewById(rootView, id);
            if (imageInfo4 == null)
            {
                break missingId;
            }

            id = R.id.linearLayout4;
            LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null)
            {
                break missingId;
            }

            id = R.id.resolveBtn;
            RoundTextView resolveBtn = ViewBindings.findChildViewById(rootView, id);
            if (resolveBtn == null)
            {
                break missingId;
            }

            id = R.id.textInfo;
            TextView textInfo = ViewBindings.findChildViewById(rootView, id);
            if (textInfo == null)
            {
                break missingId;
            }

            id = R.id.textInfo2;
            TextView textInfo2 = ViewBindings.findChildViewById(rootView, id);
            if (textInfo2 == null)
            {
                break missingId;
            }

            id = R.id.textInfo4;
            TextView textInfo4 = ViewBindings.findChildViewById(rootView, id);
            if (textInfo4 == null)
            {
                break missingId;
            }

            // This ID comes from the t.sdk.api.R class instead of the app's R, yet it is still
            // searched for among this root's descendants.
            id = t.sdk.api.R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null)
            {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null)
            {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null)
            {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null)
            {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null)
            {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the cast needs the root to be a
            // ConstraintLayout or it throws ClassCastException.
            return new ActivityAntiviusFinishBinding((ConstraintLayout) rootView, binding_adBar,
                    imageAlert2, imageInfo4, linearLayout4, resolveBtn, textInfo, textInfo2,
                    textInfo4, textTitle, textView5, textView6, textView8, textView9);
        }
        // For example, if textView8 and textView9 are both missing, the checks stop at textView8,
        // so its resource name is what the message shows.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
