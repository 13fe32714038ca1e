// Stand-in for AppLovin MAX's banner MaxAdView: a FrameLayout that loads at once and reports display and revenue once shown.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

import adstandin.ShownFrame;
import adstandin.StandInAdActivity;

public class MaxAdView extends ShownFrame {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * The key and value are dropped here, unlike MAX, which applies them to the banner.
     */
    public void setExtraParameter(String key, String value) {
    }

    /**
     * Both refresh calls do nothing here; the banner loads only on loadAd.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        StandInAdActivity.post(() -> {
            MaxAd ad = new MaxAd(adUnitId);
            if (listener != null) listener.onAdLoaded(ad);
            whenShown(() -> {
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            });
        });
    }

    public void destroy() {
        whenShown(null);
        listener = null;
    }
}
