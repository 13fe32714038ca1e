// Stand-in for AdMob's NativeAdView: a FrameLayout for layouts; the ad given to setNativeAd reports its impression once shown.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;

import adstandin.ShownFrame;

public class NativeAdView extends ShownFrame {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        whenShown(ad == null ? null : ad::onShown);
    }

    public void destroy() {
        whenShown(null);
    }
}
