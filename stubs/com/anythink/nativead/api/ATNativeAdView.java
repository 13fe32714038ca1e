// Stand-in for TopOn's ATNativeAdView: a FrameLayout for layouts that native ads render into.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;

import adstandin.ShownFrame;

public class ATNativeAdView extends ShownFrame {
    public ATNativeAdView(Context context) {
        super(context);
    }

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destory() {
        whenShown(null);
    }
}
