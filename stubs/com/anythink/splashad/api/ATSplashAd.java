// Stand-in for TopOn's ATSplashAd: loads at once; show puts a plain ad panel with a Close button in the container.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import adstandin.StandInAdActivity;

public class ATSplashAd {
    private final String placementId;
    private ATSplashAdListener listener;
    private ATAdInfo info;
    private boolean ready;

    /**
     * timeout and defaultConfig are ignored here, and the load never fails or times out, unlike
     * TopOn's splash loading.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeout, String defaultConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAdActivity.post(() -> {
            info = new ATAdInfo(placementId, "Splash");
            ready = true;
            if (listener != null) listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(info);
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo shown = info;
        if (!ready) return;
        ready = false;
        container.addView(StandInAdActivity.panel(activity, v -> {
            if (listener != null) listener.onAdDismiss(shown, new ATSplashAdExtraInfo());
        }), new ViewGroup.LayoutParams(-1, -1));
        StandInAdActivity.post(() -> {
            if (listener != null) listener.onAdShow(shown);
        });
    }

    public void onDestory() {
        ready = false;
        listener = null;
    }
}
