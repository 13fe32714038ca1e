// Stand-in for AdMob's native ad: reports its impression through the loader's AdListener once a NativeAdView shows it.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final ResponseInfo responseInfo;
    private AdListener listener;
    private OnPaidEventListener paidListener;

    /**
     * AdMob's NativeAd is abstract and only its SDK creates one; this stub is built directly from
     * an ad unit id and the loader's listener.
     */
    public NativeAd(String adUnitId, AdListener listener) {
        responseInfo = new ResponseInfo(adUnitId);
        this.listener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void destroy() {
        listener = null;
        paidListener = null;
    }

    void onShown() {
        if (listener != null) listener.onAdImpression();
        if (paidListener != null) paidListener.onPaidEvent(new AdValue(0));
    }
}
