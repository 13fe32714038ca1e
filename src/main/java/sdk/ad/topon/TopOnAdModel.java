/*
 * Manages TopOn splash ads through a singleton that keeps one SplashSlot per group name in a map.
 * LoadAD creates or reuses the group's slot and starts a load that runs on the UI thread. Once the
 * slot reports a ready ad, ShowAD opens TopOnSplashActivity with the unit id in the intent. The
 * slot's ATSplashAdListener callbacks update its loading, loaded, showing and closed flags and
 * pass each event on to the slot's IAdListener list. Dismissal finishes the splash activity and
 * destroys the ad object, so a new load is needed before the next show.
 */
package sdk.ad.topon;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.group.AdManager2;
import ad.group.AdReportBuilder;
import ad.group.Logger;
import ad.group.RemoteConfigHolder;

import t.sdk.api.DefaultSplash;
import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;

public class TopOnAdModel implements iAdModel {
    /**
     * Raw map from group name to SplashSlot. Entries are added only in LoadAD and never removed,
     * so a slot destroyed on dismiss stays in the map and is reused by the next load.
     */
    private Map slots = new HashMap();
    private static final TopOnAdModel INSTANCE;
    private static final String TAG;

    /**
     * Per-group state. loading blocks overlapping load requests, closed makes dismiss handling run
     * once per show, and showing is set by show and cleared by destroy.
     */
    public class SplashSlot {
        String unitId;
        boolean closed = false;
        boolean loading = false;
        public boolean loaded = false;
        public boolean showing ;
        ATSplashAd splashAd = null;
        /**
         * Filled only by the constructor, so a slot keeps only the listener passed on the first
         * LoadAD for its group; listeners passed to later loads are never added.
         */
        private List listeners;
        ATSplashAdListener splashListener = new ATSplashAdListener() {
            public void onAdLoaded(boolean isTimeout) {
                Logger.logTagged(TopOnAdModel.getTag(), "onSplashADAdLoaded() called");
                SplashSlot.this.loading = false;
                SplashSlot.this.loaded = true;
                Logger.logOnly("onSplashADLoadSuccess:" + SplashSlot.this.unitId);
                Iterator iterator = SplashSlot.this.listeners.iterator();
                while (iterator.hasNext()) {
                    IAdListener lis = (IAdListener)iterator.next();
                    // The report is built from the ad object's own status rather than from a
                    // callback argument. This callback is also called directly from doLoad, with
                    // true, when an ad is already cached.
                    lis.OnAdLoad(SplashSlot.this.unitId, AdReportBuilder.buildReport(SplashSlot.this.splashAd.checkAdStatus().getATTopAdInfo()));
                }

            }

            public void onNoAdError(AdError adError) {
                Logger.logTagged(TopOnAdModel.getTag(), "onSplashADAdFailed() called with: adError = [" + adError + "]");
                Logger.logOnly(String.format("onSplashADLoadFailure:%s, error:%s, platform[%s]:%s", SplashSlot.this.unitId, adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG()));
                SplashSlot.this.loading = false;
                // A failure with code "1003" only clears the loading flag and logs; listeners get
                // no OnAdFail in that case.
                if (!adError.getCode().equals("1003")) {
                    Iterator iterator = SplashSlot.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        IAdListener lis = (IAdListener)iterator.next();
                        lis.OnAdFail(SplashSlot.this.unitId, adError.getDesc());
                    }
                }

            }

            public void onAdShow(ATAdInfo atAdInfo) {
                // Reset on each impression so the dismiss that follows this show is handled.
                SplashSlot.this.closed = false;
                TenjinSDK.trackAdImpression(atAdInfo);
                ThirdAdReportInfo item = AdReportBuilder.buildReport(atAdInfo);
                Logger.logTagged(TopOnAdModel.getTag(), "onSplashADAdPlayStart: " + item);
                Logger.logOnly("onSplashADStarted:" + SplashSlot.this.unitId + "\nAdInfo:" + item);
                Iterator iterator = SplashSlot.this.listeners.iterator();
                while (iterator.hasNext()) {
                    IAdListener lis = (IAdListener)iterator.next();
                    lis.OnAdImpression(SplashSlot.this.unitId, item);
                }
                // Lets the running splash activity react to the impression; skipped when
                // getInstance returns null.
                if (TopOnSplashActivity.getInstance() != null){
                    TopOnSplashActivity.getInstance().onAdShown();
                }
            }

            public void onAdClick(ATAdInfo atAdInfo) {
                Logger.logOnly("onSplashADClicked:" + SplashSlot.this.unitId);
                Iterator iterator = SplashSlot.this.listeners.iterator();
                while (iterator.hasNext()) {
                    IAdListener lis = (IAdListener)iterator.next();
                    lis.OnAdClick(SplashSlot.this.unitId, AdReportBuilder.buildReport(atAdInfo));
                }
            }

            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                // Guards against a second dismiss callback for the same show; show and onAdShow
                // set closed back to false.
                if (SplashSlot.this.closed) {
                    Logger.logOnly("onSplashADClosed:" + SplashSlot.this.unitId + " is Already Closed!");
                } else {
                    SplashSlot.this.closed = true;
                    Logger.logOnly("onSplashADClosed:" + SplashSlot.this.unitId + " isRewarded:true");
                    if (TopOnSplashActivity.getInstance() != null){
                        TopOnSplashActivity.getInstance().finish();
                    }
                    // destroy runs before the close listeners are told. By the time OnAdClose
                    // fires, isAdReady is false and the flags are cleared, so a listener that
                    // reloads from OnAdClose gets a fresh ATSplashAd.
                    SplashSlot.this.destroy();
                    Iterator iterator = SplashSlot.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        IAdListener lis = (IAdListener)iterator.next();
                        // The last argument passed to OnAdClose is always true.
                        lis.OnAdClose(SplashSlot.this.unitId, AdReportBuilder.buildReport(atAdInfo), true);
                    }
                }

            }

            // Only logs. The loading flag is left for onAdLoaded, onNoAdError or destroy to clear.
            public void onAdLoadTimeout() {
                Logger.logTagged(TopOnAdModel.getTag(), "onAdLoadTimeout() called with: adError = [AdLoadTimout]");
            }
        };

        /**
         * listeners has no initializer, so it is always null here. The contains check keeps the
         * same listener from being added twice.
         */
        public SplashSlot(String key, IAdListener listener) {
            this.unitId = key;
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }

            if (listener != null && !this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }


        }


        private void doLoad(Activity activity) {
            if (this.splashAd == null) {
                // The ad object is created when the slot has none and reused by later loads until
                // destroy. The last
                // argument is an empty string when no remote splash config exists.
                this.splashAd = new ATSplashAd(activity, this.unitId,this.splashListener, 5000, this.getPlacementId());
            }
            // Listeners hear OnAdGroupLoadStart before loadAd runs or the immediate loaded
            // callback fires, so it comes before OnAdLoad for this request.
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                IAdListener listener = (IAdListener)iterator.next();
                listener.OnAdGroupLoadStart(this.unitId);
            }

            // An already cached ad is reported as loaded right away
            if (!this.isAdReady()) {
                this.splashAd.loadAd();
            } else {
                this.splashListener.onAdLoaded(true);
            }

        }

        /**
         * Only the unit id travels in the intent, under the key SplashAdUnitId.
         */
        private void startSplashActivity(Activity activity ){
            Intent intent = new Intent(activity, TopOnSplashActivity.class);
            intent.putExtra("SplashAdUnitId", this.unitId);
            activity.startActivity(intent);
        }

        public void load(Activity activity,String customDataJson) {
            Logger.logTagged(TopOnAdModel.getTag(), "Load() called with: key = [" + this.unitId + "], customDataJson = [" + customDataJson + "]");
            // The flags are set before the work is posted to the UI thread. A second load arriving
            // before doLoad runs is ignored here, and LoadAD answers it with "ad is loading".
            if (!this.loading) {
                this.loading = true;
                this.loaded = false;
                AdManager2.runOnUiThread((Runnable)() -> {
                    this.doLoad(activity);
                });
            }

        }

        public boolean isAdReady() {
            boolean isReady = false;

            // Any exception from the SDK readiness check is swallowed and counts as not ready.
            try {
                if (this.splashAd != null && this.splashAd.isAdReady()) {
                    isReady = true;
                }
            } catch (Exception e) {
            }
            return isReady;
        }

        /**
         * Returns the remote TopOnConfig string, or "" when the remote config has no SplashInfo.
         */
        private String getPlacementId() {
            String result = "";
            DefaultSplash splashConfig = RemoteConfigHolder.getConfig().SplashInfo;
            if (splashConfig != null) {
                result = splashConfig.TopOnConfig;
            }
            return result;
        }

        public void show(Activity activity ) {
            // When no ad is ready, nothing happens and no listener is told.
            if (this.isAdReady()) {
                this.closed = false;
                this.showing = true;
                AdManager2.runOnUiThread((Runnable)() -> {
                    this.startSplashActivity(activity);
                });
            }
        }

        /**
         * Releases the SDK object through its onDestory method and nulls it, so the next doLoad
         * builds a new one. closed is left as it is.
         */
        public void destroy() {
            if (this.splashAd != null){
                this.splashAd.onDestory();
                this.splashAd = null;
            }
            this.showing = false;
            this.loaded = false;
            this.loading = false;
        }
    }




    static {
        INSTANCE = new TopOnAdModel();
        TAG = "tp000O00000Oo";
    }

    public static TopOnAdModel getInstance() {
        return INSTANCE;
    }

    /**
     * Slots are looked up by group only; key is ignored here and in IsAdLoaded.
     */
    public boolean IsADLoading(String group, String key) {
        SplashSlot slot = this.getSlot(group);
        return slot != null && slot.loading;
    }

    public boolean IsAdLoaded(String group, String key) {
        SplashSlot slot = this.getSlot(group);
        return slot != null && slot.isAdReady();
    }

    /**
     * The first parameter serves as the map key, in the place where the other methods use group.
     */
    public boolean IsAdShowing(String AdUnitId, String AdGroupName) {
        SplashSlot slot = this.getSlot(AdUnitId);
        return slot != null && slot.showing;
    }

    public void LoadAD(Activity activity,String group, String key, String customDataJson, ViewGroup layout, IAdListener listener) {
        // This log runs only when AdManager2 does not skip init; ShowAD writes the same message.
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged(TAG, "RequireRewardVideo: ");
        }

        // A slot that is still loading refuses the request and reports failure, keyed by group, to
        // the caller's listener if one was given.
        if (this.IsADLoading(group, key)) {
            if (listener != null) {
                listener.OnAdFail(group, "ad is loading");
            }

        } else {
            SplashSlot slot = this.getSlot(group);
            // The listener is registered only here, when the slot is created.
            if (slot == null) {
                slot = new SplashSlot(group, listener);
                this.slots.put(group, slot);
            }

            slot.load(activity,customDataJson);
        }
    }

    public void ShowAD(Activity activity,String group, String key, ViewGroup container) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged(TAG, "RequireRewardVideo: ");
        }

        // Readiness is checked here and again inside show.
        if (this.IsAdLoaded(group, key)) {
            SplashSlot slot = this.getSlot(group);
            if (slot != null) {
                slot.show(activity);
            }

        }
    }


    /**
     * Empty; a splash closes only through the ad's own dismiss callback.
     */
    public void CloseAD(String AdUnitId, String AdGroupName) {
    }

    public SplashSlot getSlot(String group) {
        // A missing key yields null, as does a key mapped to null.
        return this.slots.containsKey(group) ? (SplashSlot)this.slots.get(group) : null;
    }

    public static String getTag() {
        return TAG;
    }
}
