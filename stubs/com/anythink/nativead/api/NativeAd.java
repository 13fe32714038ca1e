// Stand-in for TopOn's native ad: once prepared in a shown ATNativeAdView it reports its impression; the prepared close view closes it.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    public NativeAd(ATAdInfo info) {
        this.info = info;
    }

    public ATAdInfo getAdInfo() {
        return info;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return new ATNativeMaterial();
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /** Puts the ad's own layout (if any) into the ad view. */
    public void renderAdContainer(ATNativeAdView view, View content) {
        if (content == null || content.getParent() == view) return;
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        view.addView(content);
    }

    /**
     * Only the impression and the close click are raised here, whereas TopOn also reports clicks
     * and video events through this listener.
     */
    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        view.whenShown(() -> {
            if (eventListener != null) eventListener.onAdImpressed(view, info);
        });
        if (prepareInfo != null && prepareInfo.closeView != null) {
            prepareInfo.closeView.setOnClickListener(v -> {
                if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, info);
            });
        }
    }

    public void clear(ATNativeAdView view) {
        view.whenShown(null);
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
