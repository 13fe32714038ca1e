/*
 * Holds the Kwai SDK's global init state and price multiplier, and maps ad types to their adapter
 * singletons. init starts the SDK once, and onInitFinished, run from the SDK's callback, marks it
 * ready so the adapters stop returning early.
 */
package ad.group;

import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

import tp.ad.kwai.api.KwaiSDK;

public abstract class KwaiSdkManager {

    public static float cpmMultiplier;
    public static boolean initialized;
    public static boolean initializing;


    /**
     * Only Reward and Interstitial have adapters; any other type gives null.
     */
    public static iAdModel getAdModel(TpAdType adType) {
        switch (adType) {
            case Reward:
                return KwaiRewardAd.getInstance();
            case Interstitial:
                return KwaiInterstitial.getInstance();
        }
        return null;
    }

    public static void init(String appId,float mRate,boolean isDebug){
        // An empty app id returns before any state is set, so a later call can still initialize.
        if(AdUtils.isEmpty(appId)){return;}

        if(isInitialized()||initializing){
            return;
        }
        initializing = true;
        KwaiSdkManager.cpmMultiplier = mRate;

        KwaiSDK.SetUserId(RemoteConfigHolder.getConfig().userId);
        KwaiSDK.SetEnableLog(isDebug);
       KwaiSDK.Init(appId, (bool) -> onInitFinished(bool));
    }

    /**
     * Marks the SDK initialized whatever flag the callback passes.
     */
    public static void onInitFinished(Boolean bool) {
        initializing= false;
        initialized = true;

        Logger.logDebug("Kwai Init Finish");
    }

    public static boolean isInitialized() {
        return initialized;
    }



}
