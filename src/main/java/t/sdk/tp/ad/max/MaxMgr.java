/*
 * Keeps the AppLovin SDK handle and revenue multiplier for MAX, and maps ad types to its models.
 */
package t.sdk.tp.ad.max;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

import ad.group.Logger;
import ad.group.MaxBannerAd;
import ad.group.MaxInterstitialModel;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

/**
 * AppLovin MAX in the waterfall: the SDK handle its ads are made with, and its models.
 */
public abstract class MaxMgr {
    public static AppLovinSdk inst;
    public static float revenueMultiplier = 1f;

    public static iAdModel GetModel(TpAdType adType) {
        // Only Banner and Interstitial have MAX models; every other type returns null, so callers
        // must check.
        switch (adType) {
            case Banner:
                return MaxBannerAd.getInstance();
            case Interstitial:
                return MaxInterstitialModel.getInstance();
        }
        return null;
    }

    /**
     * sdkKey and isDebug go unused; hasInited turns true once inst is set.
     */
    public static void Init(String sdkKey, float multiplier, boolean isDebug, Context context) {
        revenueMultiplier = multiplier;
        inst = AppLovinSdk.getInstance(context);
        Logger.logDebug("Max Init");
    }

    public static boolean hasInited() {
        return inst != null;
    }

    public static void IntegrationChecking() {
        Logger.logDebug("Max inited:" + hasInited());
    }
}
