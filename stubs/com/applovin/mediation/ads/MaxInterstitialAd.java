// Stand-in for AppLovin MAX's MaxInterstitialAd: loads at once; showAd opens StandInAdActivity.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

import adstandin.StandInAdActivity;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * Never fails here, so onAdLoadFailed is not called, unlike MAX when no ad fills.
     */
    public void loadAd() {
        StandInAdActivity.post(() -> {
            ad = new MaxAd(adUnitId);
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /** Shows the loaded ad once; placement and custom data are taken and not sent anywhere. */
    public void showAd(String placement, String customData) {
        MaxAd shown = ad;
        if (shown == null) return;
        ad = null;
        // Only display, revenue and hidden are reported; onAdClicked and onAdDisplayFailed are
        // never called here.
        StandInAdActivity.open(activity, new StandInAdActivity.Listener() {
            @Override
            public void onShown() {
                if (listener != null) listener.onAdDisplayed(shown);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
            }

            @Override
            public void onClosed() {
                if (listener != null) listener.onAdHidden(shown);
            }
        });
    }
}
