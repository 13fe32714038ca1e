/*
 * Manages IronSource LevelPlay interstitial ads behind the iAdModel interface, keeping one AdSlot
 * per ad key in slots. LoadAD creates the slot on first use and calls AdSlot.load. That method
 * parses the caller's JSON, stores the resulting custom data in customDataMap under a newly
 * generated request id, registers the slot's LevelPlay listener and asks IronSource to load.
 * ShowAD proceeds only when IronSource reports an interstitial ready; AdSlot.show then passes the
 * stored custom data as the dynamic user id. LevelPlay callbacks update the slot's loading,
 * loaded, showing and closed flags and forward each event, with a report built by AdReportHelper,
 * to the slot's IAdListener list.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

/**
 * A shared instance is exposed through instance and getInstance, but the public constructor also
 * allows separate managers, each with its own slots and custom data.
 */
public class InterstitialAdManager implements iAdModel {

    /**
     * Maps ad key to AdSlot; entries are added by LoadAD and never removed here.
     */
    public Map slots;
    /**
     * Maps the request id generated in AdSlot.load to the custom data built there, which is the
     * JSON customData followed by the ad key.
     */
    public Map customDataMap;

    public InterstitialAdManager() {
        slots = new HashMap();
        customDataMap = new HashMap();
    }

    /**
     * mediaID is not consulted by any of these state queries; only the ad key selects the slot.
     */
    @Override
    public boolean IsADLoading(String adKey, String mediaID) {
        // An unknown ad key counts as not loading.
        AdSlot s = getSlot(adKey);
        return s != null && s.loading;
    }

    @Override
    public boolean IsAdLoaded(String adKey, String mediaID) {
        // Readiness comes from the single global IronSource.isInterstitialReady, so every key that
        // has a slot reports the same value; only an unknown key gives false.
        AdSlot s = getSlot(adKey);
        return s != null && s.isReady();
    }

    @Override
    public boolean IsAdShowing(String adKey, String mediaID) {
        AdSlot s = getSlot(adKey);
        return s != null && s.showing;
    }

    @Override
    public void CloseAD(String adKey, String mediaID) {

    }

    @Override
    public void LoadAD(final Activity activity, String adKey, String mediaID,
                       String customDataJSON, ViewGroup groupOfAdInAdmob, IAdListener listener) {
        // Only logs; this check does not change whether the ad loads.
        if (!AdManager2.shouldSkipInit()) {

            Logger.logTagged("MaxInterstitialAD", "RequireRewardVideo: ");
        }
        // Example: with slot A's ad ready, LoadAD for a new key B still creates and stores slot B,
        // but B.load returns at its isReady check without requesting another ad.
        if (!IsAdLoaded(adKey, mediaID) && !IsADLoading(adKey, mediaID)) {
            AdSlot s = getSlot(adKey);
            // The listener is registered only when the slot is first created; a listener passed on
            // a later call for an existing key is not added.
            if (s == null) {
                s = new AdSlot(adKey, listener);
                slots.put(adKey, s);
            }
            s.load(customDataJSON);
        }
    }

    @Override
    public void ShowAD(Activity activity, String adKey, String mediaID, ViewGroup groupOfAdInAdmob) {
        if (!AdManager2.shouldSkipInit()) {

            Logger.logTagged("MaxInterstitialAD", "RequireRewardVideo: ");
        }
        // Nothing is shown and no listener is told when IronSource has no interstitial ready.
        if (!IsAdLoaded(adKey, mediaID)) {
            return;
        }
        AdSlot s = getSlot(adKey);
        if (s != null) {
            s.show(activity);
        }
    }

    public AdSlot getSlot(String key) {
        if (slots.containsKey(key)) {
            return (AdSlot) slots.get(key);
        }
        return null;
    }

    public final String getCustomData(String userId) {
        return (String) customDataMap.get(userId);
    }

    /**
     * A repeated id overwrites the earlier data.
     */
    public final void setCustomData(String userId, String data) {
        Logger.logOnly("SetCustomData:" + userId + "\ncustomData:" + data);
        customDataMap.put(userId, data);
    }

    /**
     * These static accessors let AdSlot's callbacks and show reach the outer manager's map.
     */
    public static String getCustomDataFor(InterstitialAdManager manager, String userId) {
        return manager.getCustomData(userId);
    }

    public static void setCustomDataFor(InterstitialAdManager manager, String userId, String data) {
        manager.setCustomData(userId, data);
    }

    /**
     * Holds the state and listeners for one ad key and owns its LevelPlay callback object; the
     * flags are plain fields written by load, show, reset and the callbacks.
     */
    public class AdSlot {
        public List listeners;
        public String adKey, userId;
        public String customData;
        public boolean closed = false, loading = false, loaded = false, showing;
        /**
         * Registered with IronSource by load and show immediately before each SDK call; every
         * event is logged and forwarded to this slot's listeners.
         */
        public LevelPlayInterstitialListener levelPlayListener = new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {


                Logger.logTagged("MaxInterstitialAD", "onInterstitialAdLoaded() called");
                // The flags change before listeners run, so IsADLoading is already false inside
                // OnAdLoad.
                AdSlot.this.loading = false;
                AdSlot.this.loaded = true;

                Logger.logOnly("onInterstitialLoadSuccess:" + adKey);

                if (adInfo != null) {
                    Logger.logTagged("MaxInterstitialAD", "onInterstitialAdLoaded: [" + adInfo.getAdNetwork() + "]Price:" + adInfo.getRevenue());
                }
                for (IAdListener l : (List<IAdListener>) getListeners(AdSlot.this)) {
                    // Each listener's report carries the custom data stored under this slot's
                    // current request id.
                    l.OnAdLoad(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Interstitial, getCustomDataFor(getOuter(), getUserId(AdSlot.this))));
                }
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                Logger.logTagged("MaxInterstitialAD", "onInterstitialAdFailed() called with: adError = [" + ironSourceError + "]");


                Logger.logOnly(String.format("onInterstitialLoadFailure:%s, error:%s", adKey, ironSourceError.getErrorMessage()));
                // Only loading is cleared, so a later LoadAD for this key can retry; loaded is
                // left unchanged.
                AdSlot.this.loading = false;

                for (IAdListener l : (List<IAdListener>) getListeners(AdSlot.this)) {
                    l.OnAdFail(adKey, "adKey:" + adKey + " error:" + ironSourceError.toString());
                }
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {

            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {

                TenjinSDK.trackAdImpression(adInfo);

                // Re-arms close handling, so the close that follows this successful show is
                // forwarded once.
                AdSlot.this.closed = false;
                ThirdAdReportInfo info = AdReportHelper.createReportInfo(adInfo, TpAdType.Interstitial, getCustomDataFor(getOuter(), getUserId(AdSlot.this)));
                Logger.logTagged("MaxInterstitialAD", "onInterstitialAdPlayStart: " + info);

                Logger.logOnly("onInterstitialStarted:" + adKey + "\nAdInfo:" + info);

                Logger.logTagged("MaxInterstitialAD", "onInterstitialAdPlayStart: [" + adInfo.getAdNetwork() + "]Price:" + adInfo.getRevenue());
                for (IAdListener l : (List<IAdListener>) getListeners(AdSlot.this)) {
                    l.OnAdImpression(adKey, info);
                }
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                // Marking closed makes a close callback after a failed show return early in
                // onAdClosed, so listeners hear of the failure but get no close.
                AdSlot.this.closed = true;
                AdSlot.this.loading = false;
                AdSlot.this.showing = false;

                for (IAdListener l : (List<IAdListener>) getListeners(AdSlot.this)) {
                    // The failure report is built without custom data, unlike the other callbacks.
                    l.OnAdImpressionFaild(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Interstitial), ironSourceError.getErrorMessage());
                }

                Logger.logOnly("onInterstitialPlaybackError:" + adKey + ",error:" + ironSourceError.getErrorMessage());
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

                Logger.logTagged("MaxInterstitialAD", "onInterstitialAdPlayClicked:[" + adInfo.getAdNetwork() + "] Price:" + adInfo.getRevenue());

                Logger.logOnly("onInterstitialClicked:" + adKey);
                for (IAdListener l : (List<IAdListener>) getListeners(AdSlot.this)) {
                    l.OnAdClick(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Interstitial, getCustomDataFor(getOuter(), getUserId(AdSlot.this))));
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {

                // Drops repeated close callbacks, and those after a failed show, until the next
                // successful show clears the flag.
                if (AdSlot.this.closed) {
                    Logger.logOnly("onInterstitialClosed:" + adKey + " is Already Closed!");
                    return;
                }

                AdSlot.this.closed = true;
                Logger.logTagged("MaxInterstitialAD", "onInterstitialAdClosed: [" + adInfo.getAdNetwork() + "]Price:" + adInfo.getRevenue());

                Logger.logOnly("onInterstitialClosed:" + adKey);
                for (IAdListener l : (List<IAdListener>) getListeners(AdSlot.this)) {
                    l.OnAdClose(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Interstitial, getCustomDataFor(getOuter(), getUserId(AdSlot.this))), true);
                }
                // Clears loaded, loading and showing after listeners are told, so the slot can
                // load again.
                reset();
            }
        };


        /**
         * listeners has no initializer, so it is null here and the new list holds exactly this one
         * listener.
         */
        public AdSlot(String adKey, IAdListener listener) {
            this.adKey = adKey;
            if (listeners == null) {
                listeners = new ArrayList();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void show(Activity activity) {
            // Re-checks readiness, so a direct call that bypasses ShowAD's check does nothing when
            // no ad is ready.
            boolean ready = isReady();

            if (ready) {
                showing = true;

                IronSource.setLevelPlayInterstitialListener(levelPlayListener);
                // The value is the custom data saved under the slot's current request id; if load
                // never ran for this slot, userId is null and so is the value.
                IronSource.setDynamicUserId(getCustomDataFor(InterstitialAdManager.this, userId));
                IronSource.showInterstitial();
            }

        }

        /**
         * closed is left untouched; only a successful show clears it.
         */
        public void reset() {
            loaded = false;
            loading = false;
            showing = false;
        }

        public boolean isReady() {
            // Any exception from the SDK query is treated as not ready.
            try {
                return IronSource.isInterstitialReady();
            } catch (Exception e) {
                return false;
            }
        }

        public void load(String customDataJSON) {
            Logger.logTagged("MaxInterstitialAD", "Load() called with: key = [" + adKey + "], customDataJson = [" + customDataJSON + "]");

            // Returns before touching any state, so a skipped load sends no OnAdGroupLoadStart.
            if (isReady() || loading) {
                return;
            }
            loading = true;
            loaded = false;
            try {
                Logger.logTagged("MaxInterstitialAD", "Load: customDataJson:" + customDataJSON);
                // If parsing fails, the JSONException is printed and loading still goes ahead with
                // the slot's previous customData, which is null on a first load.
                JSONObject jsonObject = new JSONObject(customDataJSON);

                String jsonUserId;
                if (jsonObject.has("userId")) {
                    jsonUserId = jsonObject.getString("userId");
                } else {
                    // jsonUserId is only logged; the id used with IronSource is generated below.
                    jsonUserId = "";
                }
                if (jsonObject.has("customData")) {
                    customData = jsonObject.getString("customData");
                } else {
                    customData = "";
                }
                // Example: customData "abc" with ad key "k1" becomes "abck1"; without a customData
                // field it is just "k1".
                customData = customData + adKey;
                Logger.logTagged("MaxInterstitialAD", "SetCustomData customDataJson userId= [" + jsonUserId + "],customData=[" + customData + "]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (IAdListener l : (List<IAdListener>) listeners) {
                l.OnAdGroupLoadStart(adKey);
            }
            // The custom data is stored under a freshly generated id, which show() later passes as the dynamic user id.
            userId = AdUtils.createRequestId();
            // Every load adds a new entry, and earlier request ids stay in the map.
            setCustomData(userId, customData);
            IronSource.setLevelPlayInterstitialListener(levelPlayListener);
            IronSource.loadInterstitial();
        }

        /**
         * These static accessors let the anonymous listener read this slot's fields.
         */
        public static List getListeners(AdSlot slot) {
            return slot.listeners;
        }

        public static String getUserId(AdSlot slot) {
            return slot.userId;
        }

        final InterstitialAdManager getOuter() {
            return InterstitialAdManager.this;
        }

    }

    /**
     * Created when the class is initialized.
     */
    public static final InterstitialAdManager instance = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return instance;
    }
}
