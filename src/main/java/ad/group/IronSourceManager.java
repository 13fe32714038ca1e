/*
 * Sets up ironSource mediation once and shares its state through static fields. init configures
 * the SDK, registers rewardedListener before calling IronSource.init, and then marks the manager
 * initialized. pause and resume check that flag before forwarding lifecycle calls.
 * rewardedListener keeps readyAdInfo in step with the SDK's ready and closed callbacks, and
 * getAdModel maps an ad type to the singleton that serves it.
 */
package ad.group;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

public abstract class  IronSourceManager {
    /**
     * Copied from init's argument on the first successful call.
     */
    static public float configValue;

     static public AdInfo readyAdInfo;
     static public boolean initialized;
     static public boolean initializing;
     /**
      * Returns null for any ad type other than Reward and Interstitial, so callers must handle a
      * missing model.
      */
     static public iAdModel getAdModel(TpAdType adType){
         switch (adType)
         {
             case Reward:
                 return RewardedVideoAdapter.getInstance();

             case Interstitial:
                 return InterstitialAdManager.getInstance();
         }
         return null;
     }
     /**
      * ctx must be an Activity because it is cast for IronSource.init. A call made while the
      * manager is already initialized, or still initializing, returns at once and changes nothing.
      */
     static public void init(String appKey, float configValue, boolean debug, Context ctx) {
         if (isInitialized() || initializing)
             return;
         initializing = true;
         IronSourceManager.configValue = configValue;
         Logger.logDebug("Iron Source Init Start");
         IronSource.setAdaptersDebug(debug);
         IronSource.shouldTrackNetworkState(ctx, true);
         // getConfig() stays null until RemoteConfigHolder.load has parsed a config, so that must
         // happen before init.
         IronSource.setUserId(RemoteConfigHolder.getConfig().userId);
         // Registered before IronSource.init, so the listener is in place from the start of the
         // rewarded unit.
         IronSource.setLevelPlayRewardedVideoManualListener(rewardedListener);
         IronSource.init((Activity) ctx, appKey, () -> onInitFinish(), IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
         // Both flags flip as soon as IronSource.init returns, without waiting for onInitFinish,
         // so isInitialized reports true from here on.
         initializing = false;
         initialized = true;
     }

     static public LevelPlayRewardedVideoManualListener rewardedListener = new LevelPlayRewardedVideoManualListener() {
         @Override
         public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {

         }

         @Override
         public void onAdOpened(AdInfo adInfo) {

         }

         @Override
         public void onAdClosed(AdInfo adInfo) {
             // readyAdInfo holds the last ad reported ready that has not yet been closed.
             readyAdInfo = null;
         }

         @Override
         public void onAdRewarded(Placement placement, AdInfo adInfo) {

         }

         @Override
         public void onAdClicked(Placement placement, AdInfo adInfo) {

         }

         @Override
         public void onAdLoadFailed(IronSourceError ironSourceError) {

         }

         @Override
         public void onAdReady(AdInfo adInfo) {
             readyAdInfo = adInfo;
         }
     };

     /**
      * Lifecycle calls reach the SDK only after init, and use whichever activity is on top.
      */
     public static void pause() {
         if (isInitialized()) {
             IronSource.onPause(ActivityUtils.getTopActivity());
         }
     }

     public static void resume() {
         if (isInitialized()) {
             IronSource.onResume(ActivityUtils.getTopActivity());
         }
     }

     static public void onInitFinish() {
         Logger.logDebug("Iron Source Init Finish");
     }

     /**
      * Unlike pause and resume, this does not check isInitialized.
      */
     static public void validateIntegration() {
         IntegrationHelper.validateIntegration(ActivityUtils.getTopActivity());
     }
     static public boolean isInitialized() {
         return initialized;
     }
 }
