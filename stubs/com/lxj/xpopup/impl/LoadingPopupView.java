// Stand-in for XPopup's LoadingPopupView (com.lxj.xpopup, not served): a spinning progress popup.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {
    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // Only a spinner on a dark rounded box; XPopup's own version inflates a layout that also
        // shows a title.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6303030);
        bg.setCornerRadius(pad / 2f);
        setBackground(bg);
        setPadding(pad, pad, pad, pad);
        addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
