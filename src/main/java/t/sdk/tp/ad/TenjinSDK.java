/*
 * Gives every ad network's impression hook one entry point that sends a single Tenjin event named
 * "ad_impression_" plus a network tag. The overloads differ only in the ad object type they
 * accept, and that type picks the tag; neither the ad objects nor the AdValue amounts are read.
 * The Tenjin handle is fetched on each call, so events sent before it exists are dropped rather
 * than queued.
 */
package t.sdk.tp.ad;

import com.anythink.core.api.ATAdInfo;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

/**
 * Ad impressions and paid events of every network, reported to Tenjin once it is connected
 * (tp.ai.red.event.tenjin.TenjinSDK); dropped before that.
 */
public abstract class TenjinSDK {
    public static final String EVENT_AD_IMPRESSION = "ad_impression";

    static void report(String network) {
        com.tenjin.android.TenjinSDK api = tp.ai.red.event.tenjin.TenjinSDK.Instance().getTenjinApi();
        if (api != null) {
            // For example, a MAX impression sends the event ad_impression_max.
            api.eventWithName(EVENT_AD_IMPRESSION + "_" + network);
        }
    }

    public static void trackAdImpression(AdView ad, AdValue value) {
        report("admob");
    }

    public static void trackAdImpression(RewardedAd ad, AdValue value) {
        report("admob");
    }

    public static void trackAdImpression(AppOpenAd ad, AdValue value) {
        report("admob");
    }

    public static void trackAdImpression(InterstitialAd ad, AdValue value) {
        report("admob");
    }

    public static void trackAdImpression(NativeAd ad, AdValue value) {
        report("admob");
    }

    /**
     * ResponseInfo callers also count as admob.
     */
    public static void trackAdImpression(ResponseInfo info) {
        report("admob");
    }

    public static void trackAdImpression(AdInfo info) {
        report("levelplay");
    }

    public static void trackAdImpression(MaxAd ad) {
        report("max");
    }

    public static void trackAdImpression(ATAdInfo info) {
        report("topon");
    }
}
