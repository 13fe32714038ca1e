// Shared part of the AdMob stand-in's full-screen ads (interstitial, app open, rewarded): shows StandInAdActivity.
package com.google.android.gms.ads;

import android.app.Activity;

import adstandin.StandInAdActivity;

public abstract class FullScreenAd {
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    protected FullScreenAd(String adUnitId) {
        responseInfo = new ResponseInfo(adUnitId);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /** Opens the ad screen; beforeDismiss (may be null) runs when it closes, before the dismissal. */
    protected void open(Activity activity, Runnable beforeDismiss) {
        // Showing never fails here, so onAdFailedToShowFullScreenContent and onAdClicked are never
        // called.
        StandInAdActivity.open(activity, new StandInAdActivity.Listener() {
            @Override
            public void onShown() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                // Zero value each time, unlike AdMob's estimated earnings.
                if (paidListener != null) paidListener.onPaidEvent(new AdValue(0));
            }

            @Override
            public void onClosed() {
                if (beforeDismiss != null) beforeDismiss.run();
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
