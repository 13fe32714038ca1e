// Stand-in for TopOn's ATNative loader: each request loads one native ad at once and holds it until taken.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adstandin.StandInAdActivity;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd cached;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        StandInAdActivity.post(() -> {
            cached = new NativeAd(new ATAdInfo(placementId, "Native"));
            if (listener != null) listener.onNativeAdLoaded();
        });
    }

    /** The loaded ads not taken yet. */
    public List<ATAdInfo> checkValidAdCaches() {
        List<ATAdInfo> list = new ArrayList<>();
        if (cached != null) list.add(cached.getAdInfo());
        return list;
    }

    /** Takes the loaded ad (null if none). */
    public NativeAd getNativeAd() {
        NativeAd ad = cached;
        cached = null;
        return ad;
    }
}
