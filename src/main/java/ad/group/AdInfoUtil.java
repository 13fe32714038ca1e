/*
 * Holds TopOn's static state and hooks for the waterfall. getAdModel maps an ad format to a
 * singleton model, and init records the revenue multiplier and sets the flag that checkIntegration
 * logs. setCustomMap replaces the shared custom map, and fillPrepareInfo wires a layout's close
 * button into native ad preparation.
 */
package ad.group;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.HashMap;
import java.util.Map;

import sdk.ad.topon.TopOnAdModel;
import sdk.ad.topon.TopOnInterstitialNativeAd;
import t.sdk.api.R;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

/**
 * TopOn in the waterfall: one model per ad format, the revenue multiplier of its reports, and
 * the custom map the config gives it.
 */
public abstract class AdInfoUtil {
    public static boolean initialized;
    public static float revenueMultiplier = 1f;
    public static Map customMap = new HashMap();

    public static iAdModel getAdModel(TpAdType adType) {
        // Only four formats have a TopOn model; Reward, Interstitial and any other value fall
        // through to null, which callers must handle. A null adType throws NullPointerException
        // from the switch.
        switch (adType) {
            case Banner:
                return BannerAdManager.getInstance();
            case MREC:
                return MrecAdManager.getInstance();
            case AppOpen:
                return TopOnAdModel.getInstance();
            case InterstitialNative:
                return TopOnInterstitialNativeAd.getInstance();
        }
        return null;
    }

    public static void setCustomMap(Map map) {
        // A null argument becomes a new empty map, so this call never leaves customMap null.
        customMap = map == null ? new HashMap() : map;
    }

    public static void init(String appId, String appKey, float multiplier, boolean isDebug, Context context) {
        // Only the multiplier and the flag are stored here; appId goes to the log alone.
        revenueMultiplier = multiplier;
        initialized = true;
        Logger.logDebug("TopOn Init " + appId);
    }

    public static void checkIntegration() {
        Logger.logDebug("TopOn inited:" + initialized);
    }

    /**
     * The layout's close button becomes the ad's close view.
     */
    public static void fillPrepareInfo(Activity activity, ATNativeMaterial material, ConstraintLayout infoRoot, ATNativePrepareInfo prepareInfo) {
        // With no layout, or a layout without the close button, prepareInfo is left untouched.
        View close = infoRoot == null ? null : infoRoot.findViewById(R.id.btn_close);
        if (close != null) {
            prepareInfo.setCloseView(close);
        }
    }
}
