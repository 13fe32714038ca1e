/*
 * Binds a ConstraintLayout-rooted layout to typed fields: an ad bar, an animation view, a progress
 * bar and several text views. bind resolves each required child of the root in a fixed order,
 * wrapping the ad bar's view in its own WidgetAdBarRectBinding. It throws as soon as any child is
 * absent, naming that child's resource ID. When every lookup succeeds, it returns a binding whose
 * getRoot is the passed root view.
 */
package com.sort.smart.cleandab.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.security.antivirus.gp.R;

import tp.ai.common.databinding.WidgetAdBarRectBinding;

public final class ActivityAntiviusBinding implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds a nested binding for the included ad bar layout rather than a raw view, so that
     * layout's own child views are reached through it.
     */
    @NonNull
    public final WidgetAdBarRectBinding adBar;

    @NonNull
    public final LottieAnimationView animAntivirus;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView progressTips;

    @NonNull
    public final TextView textInfo;

    @NonNull
    public final TextView textPowered;

    @NonNull
    public final TextView tips;

    public ActivityAntiviusBinding(
            @NonNull ConstraintLayout rootView, @NonNull WidgetAdBarRectBinding adBar,
            @NonNull LottieAnimationView animAntivirus, @NonNull LinearLayout linearLayout2,
            @NonNull ProgressBar progress, @NonNull TextView progressTips,
            @NonNull TextView textInfo, @NonNull TextView textPowered, @NonNull TextView tips)
    {
        this.rootView = rootView;
        this.adBar = adBar;
        this.animAntivirus = animAntivirus;
        this.linearLayout2 = linearLayout2;
        this.progress = progress;
        this.progressTips = progressTips;
        this.textInfo = textInfo;
        this.textPowered = textPowered;
        this.tips = tips;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityAntiviusBinding bind(@NonNull View rootView)
    {
        // Updated before each lookup so the failure path after the labeled block reports the ID
        // that was being searched.
        int id;
        missingId:
        {
            id = R.id.adBar;
            // Found as a plain View first because it only serves as the container for the nested
            // binding built just below.
            View adBar = ViewBindings.findChildViewById(rootView, id);
            if (adBar == null)
            {
                break missingId;
            }
            WidgetAdBarRectBinding binding_adBar = WidgetAdBarRectBinding.bind(adBar);

            id = R.id.animAntivirus;
            LottieAnimationView animAntivirus = ViewBindings.findChildViewById(rootView, id);
            if (animAntivirus == null)
            {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null)
            {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null)
            {
                break missingId;
            }

            id = R.id.progressTips;
            TextView progressTips = ViewBindings.findChildViewById(rootView, id);
            if (progressTips == null)
            {
                break missingId;
            }

            id = R.id.textInfo;
            TextView textInfo = ViewBindings.findChildViewById(rootView, id);
            if (textInfo == null)
            {
                break missingId;
            }

            id = R.id.textPowered;
            TextView textPowered = ViewBindings.findChildViewById(rootView, id);
            if (textPowered == null)
            {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null)
            {
                break missingId;
            }

            // The cast requires the passed view to be a ConstraintLayout; every field is non-null
            // here because each lookup above passed its null check.
            return new ActivityAntiviusBinding((ConstraintLayout) rootView, binding_adBar,
                    animAntivirus, linearLayout2, progress, progressTips, textInfo, textPowered,
                    tips);
        }
        // Only reached by a break, so id holds the first missing view's ID in lookup order; for
        // example, it is adBar's ID if both adBar and tips are absent.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
