/*
 * Binds a ConstraintLayout root to typed fields for an ad bar, an inner container, an animation
 * view, an image and a text view. bind finds each required child in a fixed order and throws at
 * the first one that is absent, naming its resource ID. The ad bar's view is first wrapped in its
 * own nested binding.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityAntiviusProcessBinding implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final WidgetAdBarRectBinding adBar;

    /**
     * A ConstraintLayout nested inside the root, distinct from rootView itself.
     */
    @NonNull
    public final ConstraintLayout cleanContainer;

    @NonNull
    public final LottieAnimationView cleanUpAnim;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView textView;

    public ActivityAntiviusProcessBinding(
            @NonNull ConstraintLayout rootView, @NonNull WidgetAdBarRectBinding adBar,
            @NonNull ConstraintLayout cleanContainer, @NonNull LottieAnimationView cleanUpAnim,
            @NonNull ImageView imageView2, @NonNull TextView textView)
    {
        this.rootView = rootView;
        this.adBar = adBar;
        this.cleanContainer = cleanContainer;
        this.cleanUpAnim = cleanUpAnim;
        this.imageView2 = imageView2;
        this.textView = textView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityAntiviusProcessBinding bind(@NonNull View rootView)
    {
        // Set before every lookup so the code after the labeled block knows which ID failed.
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

            id = R.id.cleanContainer;
            ConstraintLayout cleanContainer = ViewBindings.findChildViewById(rootView, id);
            if (cleanContainer == null)
            {
                break missingId;
            }

            id = R.id.cleanUpAnim;
            LottieAnimationView cleanUpAnim = ViewBindings.findChildViewById(rootView, id);
            if (cleanUpAnim == null)
            {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null)
            {
                break missingId;
            }

            // Looked up with an ID from the t.sdk.api.R class, not the app's R; the search still
            // runs within this root view.
            id = t.sdk.api.R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null)
            {
                break missingId;
            }

            // The root is cast to ConstraintLayout, while cleanContainer is a separate
            // ConstraintLayout child found above.
            return new ActivityAntiviusProcessBinding((ConstraintLayout) rootView, binding_adBar,
                    cleanContainer, cleanUpAnim, imageView2, textView);
        }
        // Only a break gets here, so if both cleanUpAnim and textView are missing, the message
        // names cleanUpAnim, the earlier lookup.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
