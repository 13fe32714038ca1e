/*
 * Keeps AdMob's static state for the waterfall. getAdModel maps each of six formats to a singleton
 * model, and init stores the cpm multiplier and the inited flag. populateNativeAd binds a native
 * ad to its view and makes the layout's close button close the MREC instance shown in that view.
 */
package ad.group;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import t.sdk.api.R;
import t.sdk.tp.ad.admob.AdmobInterstitialNativeAD;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

/**
 * AdMob in the waterfall: one model per ad format, and the revenue multiplier of its reports.
 */
public abstract class AdmobMgr {
    public static boolean inited;
    public static float cpmMultiplier = 1f;

    public static iAdModel getAdModel(TpAdType adType) {
        // Formats other than these six return null, and a null adType throws from the switch.
        switch (adType) {
            case Banner:
                return AdmobBannerManager.getInstance();
            case MREC:
                return AdmobMrecAd.getInstance();
            case Reward:
                return AdmobRewardVideoAdapter.getInstance();
            case AppOpen:
                return AdmobSplashManager.getInstance();
            case Interstitial:
                return InterstitialAdModel.getInstance();
            case InterstitialNative:
                return AdmobInterstitialNativeAD.getInstance();
        }
        return null;
    }

    public static void init(String appId, String appKey, float multiplier, boolean isDebug, Context context) {
        cpmMultiplier = multiplier;
        inited = true;
        Logger.logDebug("Admob Init " + appId);
    }

    public static void checkIntegration() {
        Logger.logDebug("Admob inited:" + inited);
    }

    /**
     * Binds the native ad to its view (the view reports the impression once shown); the layout's
     * close button closes the MREC ad shown in that view.
     */
    public static void populateNativeAd(Activity activity, NativeAdView adView, NativeAd nativeAd, ConstraintLayout infoRoot) {
        adView.setNativeAd(nativeAd);
        // With no layout or no close button, only the binding is done.
        View close = infoRoot == null ? null : infoRoot.findViewById(R.id.btn_close);
        if (close != null) {
            close.setOnClickListener(v -> {
                // The search runs at click time over all MREC holders and matches the very same
                // view object, but only a holder that is showing. The first match is closed and
                // the loop ends; a click with no match does nothing.
                for (Object holder : AdmobMrecAd.getInstance().adHolders.values()) {
                    // The cast expects every holder value to be an MrecAdInstance; any other type
                    // throws ClassCastException.
                    AdmobMrecAd.MrecAdInstance mrec = (AdmobMrecAd.MrecAdInstance) holder;
                    if (mrec.adView == adView && mrec.isShowing()) {
                        mrec.notifyClosed();
                        return;
                    }
                }
            });
        }
    }
}
