// Stand-in for AdMob's banner AdView: a FrameLayout that loads at once and reports its impression once shown.
package com.google.android.gms.ads;

import android.content.Context;

import adstandin.ShownFrame;
import adstandin.StandInAdActivity;

public class AdView extends ShownFrame {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        StandInAdActivity.post(() -> {
            responseInfo = new ResponseInfo(adUnitId);
            if (listener != null) listener.onAdLoaded();
            whenShown(() -> {
                if (listener != null) listener.onAdImpression();
                if (paidListener != null) paidListener.onPaidEvent(new AdValue(0));
            });
        });
    }

    public void destroy() {
        whenShown(null);
        listener = null;
    }
}
