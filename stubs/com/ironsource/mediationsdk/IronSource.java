// Stand-in for IronSource/LevelPlay's IronSource entry point: init completes at once; interstitial and rewarded ads load at once and show in StandInAdActivity.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.lang.ref.WeakReference;

import adstandin.StandInAdActivity;

public class IronSource {
    public enum AD_UNIT {REWARDED_VIDEO, INTERSTITIAL}

    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedListener;
    private static AdInfo interstitial;
    private static AdInfo rewarded;

    /**
     * Ignores the app key and ad units and reports completion through StandInAdActivity.post,
     * where IronSource sets up its network connection first.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        IronSource.activity = new WeakReference<>(activity);
        if (listener != null) StandInAdActivity.post(listener::onInitializationComplete);
    }

    public static void onResume(Activity activity) {
        IronSource.activity = new WeakReference<>(activity);
    }

    /**
     * onPause and the setters below do nothing in this stub, unlike IronSource, which pauses the
     * SDK and applies these settings.
     */
    public static void onPause(Activity activity) {
    }

    public static void setAdaptersDebug(boolean enabled) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setUserId(String userId) {
    }

    public static void setDynamicUserId(String userId) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    /**
     * Every interstitial and rewarded load here succeeds with onAdReady and onAdLoadFailed is
     * never called, unlike IronSource, which reports a failure when no ad fills.
     */
    public static void loadInterstitial() {
        StandInAdActivity.post(() -> {
            interstitial = new AdInfo("interstitial");
            if (interstitialListener != null) interstitialListener.onAdReady(interstitial);
        });
    }

    public static boolean isInterstitialReady() {
        return interstitial != null;
    }

    public static void showInterstitial() {
        AdInfo info = interstitial;
        Activity from = activity.get();
        if (info == null || from == null) {
            StandInAdActivity.post(() -> {
                if (interstitialListener != null)
                    interstitialListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), info);
            });
            return;
        }
        interstitial = null;
        StandInAdActivity.open(from, new StandInAdActivity.Listener() {
            @Override
            public void onShown() {
                if (interstitialListener != null) {
                    interstitialListener.onAdOpened(info);
                    interstitialListener.onAdShowSucceeded(info);
                }
            }

            @Override
            public void onClosed() {
                if (interstitialListener != null) interstitialListener.onAdClosed(info);
            }
        });
    }

    public static void loadRewardedVideo() {
        StandInAdActivity.post(() -> {
            rewarded = new AdInfo("rewarded_video");
            if (rewardedListener != null) rewardedListener.onAdReady(rewarded);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewarded != null;
    }

    /** Rewards when the ad screen is closed, then reports it closed. */
    public static void showRewardedVideo() {
        AdInfo info = rewarded;
        Activity from = activity.get();
        if (info == null || from == null) {
            StandInAdActivity.post(() -> {
                if (rewardedListener != null)
                    rewardedListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), info);
            });
            return;
        }
        rewarded = null;
        StandInAdActivity.open(from, new StandInAdActivity.Listener() {
            @Override
            public void onShown() {
                if (rewardedListener != null) rewardedListener.onAdOpened(info);
            }

            @Override
            public void onClosed() {
                if (rewardedListener != null) {
                    rewardedListener.onAdRewarded(new Placement(), info);
                    rewardedListener.onAdClosed(info);
                }
            }
        });
    }
}
