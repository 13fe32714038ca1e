/*
 * Loads native ads and shows them as full-screen interstitials, keeping one AdSlot per ad unit id
 * inside a singleton. LoadAD and ShowAD post their work to the UI thread. There, loadSlot creates
 * or reuses the slot, updates the per-type skip thresholds from the caller's JSON and starts a
 * load through the slot's AdLoader, and showSlot opens AdmobInterstitialNativeActivity. Load,
 * impression, click and close callbacks go to the slot's listeners with a report that carries the
 * skip flag from checkSkipModel. A unit must be loaded before it can be shown, and closing
 * destroys the ad, so each show needs a fresh load.
 */
package t.sdk.tp.ad.admob;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.group.AdDataConverter;
import ad.group.AdInfoRecord;
import ad.group.AdManager2;
import ad.group.AdReportBuilder;
import ad.group.AdUtils;
import ad.group.Logger;

import org.json.JSONObject;

import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

import utils.RandomUtils;

public class AdmobInterstitialNativeAD implements iAdModel {
    /**
     * A random value drawn on the first checkSkipModel call and kept for the life of the instance;
     * -1 means it has not been drawn yet.
     */
    private int skipSeed;
    /**
     * Slots are created on the first load of a unit id and never removed, so later loads reuse the
     * same loader and listener list.
     */
    private Map<String, AdSlot> slotsById;
    /**
     * Maps an ad type number to a threshold compared against skipSeed; each successful customData
     * parse replaces the whole map.
     */
    private Map<Integer, Integer> skipTargets;

    private static final AdmobInterstitialNativeAD INSTANCE = new AdmobInterstitialNativeAD();
    public static AdmobInterstitialNativeAD getInstance() {
        return INSTANCE;
    }

    /**
     * Holds the loader, the current native ad and the show state for one ad unit; its callbacks
     * read the outer skip thresholds through checkSkipModel.
     */
    public class AdSlot {
        private boolean showing;
        private boolean closed;
        private AdInfoRecord adInfo;
        public AdLoader loader;
        public NativeAd nativeAd;
        public String adUnitId;
        private List<IAdListener> listeners;
        /**
         * loading is true from requestLoad until the ad arrives or fails; loaded is set on
         * success, but isAdLoaded tests nativeAd instead.
         */
        boolean loading = false;
        boolean loaded = false;

        /**
         * A listener is registered only here, so a listener passed to a later LoadAD for the same
         * unit id is never added to this slot.
         */
        public AdSlot(Activity mainActivity, String adUnitId, IAdListener listener) {
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }
            if (listener != null && !this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
            this.adUnitId = adUnitId;
            this.buildLoader(mainActivity);
        }

        /**
         * Stores the ad and its converted info before notifying listeners, so the OnAdLoad report
         * includes them; requestLoad also calls this directly to replay an ad it already holds.
         */
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener =
                new NativeAd.OnNativeAdLoadedListener() {
                    // This method is called when the ad is successfully loaded.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Logger.log("onInterstitialNativeLoaded:" + adUnitId);
                        AdSlot.this.nativeAd = nativeAd;
                        AdSlot.this.adInfo = AdDataConverter.convert(nativeAd);
                        loading = false;
                        loaded =true;
                        // Every skip check here uses ad type 2; for example, with seed 37 and a
                        // stored target of 50 the flag is true.
                        boolean hasSkip = checkSkipModel(2);
                        for (IAdListener listener : listeners) {
                            if (listener != null) {
                                listener.OnAdLoad(adUnitId, AdReportBuilder.buildReportFull(adUnitId, AdSlot.this.nativeAd.getResponseInfo(), TpAdType.InterstitialNative, adInfo, "", hasSkip));
                            }
                        }
                    }
                };
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            /**
             * Called when an ad request failed.
             *
             * @param adError the error that occurred
             */
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Logger.log("onInterstitialNativeFailed:" + adUnitId + ",msg:" + adError.getMessage());
                loading = false;
                for (IAdListener listener : listeners) {
                    listener.OnAdFail(adUnitId, adError.getMessage());
                }
                // Destroying clears the ad, so isAdLoaded becomes false and the slot counts as
                // closed until the next show.
                AdSlot.this.destroyAd();
            }

            /** Called when an impression is recorded for an ad. */
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                ResponseInfo responseInfo = nativeAd.getResponseInfo();
                TenjinSDK.trackAdImpression(responseInfo);
                boolean hasSkip = checkSkipModel(2);
                // Lets an open interstitial activity react to the impression before the listeners
                // are told.
                if (AdmobInterstitialNativeActivity.getCurrent() != null) {
                    AdmobInterstitialNativeActivity.getCurrent().onImpression();
                }
                Logger.log("onInterstitialNativeShow:" + adUnitId);
                for (IAdListener listener : listeners) {
                    listener.OnAdImpression(adUnitId, AdReportBuilder.buildReportFull(adUnitId, responseInfo, TpAdType.InterstitialNative, adInfo, "", hasSkip));
                }
            }

            /** Called when a click is recorded for an ad. */
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                ResponseInfo responseInfo = nativeAd.getResponseInfo();
                boolean hasSkip = checkSkipModel(2);
                Logger.log("onInterstitialNativeClicked:" + adUnitId);
                for (IAdListener listener : listeners) {
                    listener.OnAdClick(adUnitId, AdReportBuilder.buildReportFull(adUnitId, responseInfo, TpAdType.InterstitialNative, adInfo, "", hasSkip));
                }
            }
        };

        /**
         * Binds this slot's load and event callbacks to a loader for its unit id; the constructor
         * builds it once per slot.
         */
        public void buildLoader(Activity mainActivity) {
            this.loader = new AdLoader.Builder(mainActivity, this.adUnitId)
                    .forNativeAd(this.nativeAdLoadedListener)
                    .withAdListener(this.adListener)
                    .build();
        }

        /**
         * Resets the flags and signals load start to every listener. If an ad is still held, it
         * replays the load callback with that ad and sends no new request.
         */
        public void requestLoad() {
            Logger.log("onInterstitialNativeCallLoad:" + adUnitId);
            this.loaded = false;
            this.loading = true;
            for (IAdListener listener : listeners) {
                listener.OnAdGroupLoadStart(adUnitId);
            }
            if (!isAdLoaded()) {
                loader.loadAd(new AdRequest.Builder().build());
            } else {
                nativeAdLoadedListener.onNativeAdLoaded(nativeAd);
            }
        }

        /**
         * Does nothing if no ad is held. showing is set before the activity starts, so a second
         * ShowAD for this unit is turned away by showSlot.
         */
        public void show(Activity activity, String posName) {
            if (this.nativeAd != null) {
                // The paid-event listener is attached at show time, so revenue events are reported
                // only for ads that were shown.
                this.nativeAd.setOnPaidEventListener(((AdValue adValue) -> this.reportPaidEvent(adValue)));
                this.closed = false;
                this.showing = true;
                AdManager2.runOnUiThread(() -> this.launchActivity(activity, posName));
            }
        }

        /**
         * Passes the unit id, position name and current skip flag to the activity as extras; it
         * must run on the UI thread, which is why show posts it.
         */
        private void launchActivity(Activity activity, String posName) {
            boolean hasSkip = checkSkipModel(2);
            Intent intent = new Intent(activity, AdmobInterstitialNativeActivity.class);
            intent.putExtra("InterNativeAdUnitId", adUnitId);
            intent.putExtra("InterNativeAdPosName", posName);
            intent.putExtra("InterNativeAdHasSkip", hasSkip);
            Logger.logWithTag("InterstitialNativeInfo", "[AdmobInterstitialNativeAD]Show InterNativeAd: hasSkip=" + hasSkip);
            activity.startActivity(intent);
        }

        /**
         * The closed guard makes listeners get OnAdClose at most once per show.
         */
        private void closeSlot() {
            if (this.closed) {
                Logger.log("onInterstitialNativeADClosed:" + adUnitId + " is Already Closed!");
            } else {
                this.closed = true;
                this.showing = false;
                // Read before destroyAd, which sets nativeAd to null and would make this lookup
                // impossible afterwards.
                ResponseInfo responseInfo = this.nativeAd.getResponseInfo();
                Logger.log("onInterstitialNativeClose:" + adUnitId);
                if (AdmobInterstitialNativeActivity.getCurrent() != null) {
                    AdmobInterstitialNativeActivity.getCurrent().onAdClosed();
                }
                this.destroyAd();

                boolean hasSkip = checkSkipModel(2);

                for (IAdListener listener : this.listeners) {
                    listener.OnAdClose(this.adUnitId, AdReportBuilder.buildReportFull(this.adUnitId, responseInfo, TpAdType.InterstitialNative, this.adInfo, "", hasSkip), false);
                }
            }
        }

        /**
         * Also sets closed, so after a failed load or a close any further closeSlot only logs.
         */
        private void destroyAd() {
            this.loaded = false;
            this.closed = true;
            this.showing = false;
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
                this.nativeAd = null;
            }

        }

        /**
         * Reports each paid event with whichever ad is current when the event arrives.
         */
        private void reportPaidEvent(AdValue adValue) {
            TenjinSDK.trackAdImpression(this.nativeAd, adValue);
        }

        public void close() {
            this.closeSlot();
        }

        public boolean isAdLoaded() {
            return this.nativeAd != null;
        }

        public boolean isShowing() {
            return this.showing;
        }
    }

    /**
     * The seed starts undrawn, and with no thresholds every skip check returns true until
     * customData supplies some.
     */
    public AdmobInterstitialNativeAD() {
        this.skipSeed = -1;
        this.slotsById = new HashMap();
        this.skipTargets = new HashMap();
    }

    /**
     * Closes only a slot that is showing; unknown ids and idle slots are ignored.
     */
    private void closeSlot(String adUnitId) {
        AdSlot slot = getSlot(adUnitId);
        if (slot != null && slot.isShowing()) {
            slot.close();
        }

    }

    /**
     * The seed is shared by all ad types and all slots, so one draw decides every check. With no
     * entry for adType the result is true. With seed 37, a target of 50 gives true, a target of 20
     * gives false, and a target of 0 always gives false.
     */
    private boolean checkSkipModel(int adType) {
        if (this.skipSeed == -1) {
            this.skipSeed = RandomUtils.randomInRange(0, 100);
        }

        if (this.skipTargets.containsKey(adType)) {
            Integer target = this.skipTargets.get(adType);
            boolean result = skipSeed < target;

            Logger.logWithTag("AdmobInterstitialNativeAD", "[AdmobInterstitialNativeAD]CheckIsSkipModel SkipSeed=" + this.skipSeed + " target=" + target);

            return result;
        } else {
            return true;
        }
    }

    @Override
    public boolean IsADLoading(String adUnitId, String posName) {
        AdSlot slot = getSlot(adUnitId);
        return slot != null && slot.loading;
    }

    @Override
    public boolean IsAdLoaded(String adUnitId, String posName) {
        AdSlot slot = getSlot(adUnitId);
        return slot != null && slot.isAdLoaded();
    }

    @Override
    public boolean IsAdShowing(String adUnitId, String posName) {
        AdSlot slot = getSlot(adUnitId);
        return slot != null && slot.isShowing();
    }

    @Override
    public void LoadAD(Activity activity, String adUnitId, String posName, String customDataJson, ViewGroup container, IAdListener listener) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logWithTag("AdmobInterstitialNativeAD", "RequireInterstitial: ");
        }

        // Checked on the caller's thread before the load is posted, so a unit that is still
        // loading fails the new request at once.
        if (this.IsADLoading(adUnitId, posName)) {
            if (listener != null) {
                listener.OnAdFail(adUnitId, "ad is loading");
            }

        } else {
            AdManager2.runOnUiThread(() -> {
                this.loadSlot(adUnitId, customDataJson, activity, listener);
            });
        }
    }

    @Override
    public void ShowAD(Activity activity, String adUnitId, String posName, ViewGroup container) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logWithTag("AdmobInterstitialNativeAD", "RequireInterstitial: ");
        }

        // A unit that is not loaded is ignored, and no listener is told.
        if (this.IsAdLoaded(adUnitId, posName)) {
            AdManager2.runOnUiThread(() -> {
                this.showSlot(adUnitId, activity, posName);
            });
        }
    }

    @Override
    public void CloseAD(String adUnitId, String posName) {
        // Posted to the UI thread like load and show, so closing is ordered after any show already
        // queued.
        AdManager2.runOnUiThread(() -> {
            this.closeSlot(adUnitId);
        });
    }

    public AdSlot getSlot(String adUnitId) {
        // Returns null for an unknown id, which every caller checks.
        return this.slotsById.containsKey(adUnitId) ? this.slotsById.get(adUnitId) : null;
    }

    /**
     * Updates the skip thresholds first, then creates the slot if needed and loads it, so
     * thresholds from this call already apply to the load report.
     */
    private void loadSlot(String adUnitId, String customDataJson, Activity activity, IAdListener listener) {
        AdSlot slot = this.getSlot(adUnitId);
        Logger.logWithTag("AdmobInterstitialNativeAD", "[AdmobInterstitialNativeAD]Load: customDataJson:" + customDataJson);

        // Check for null or empty string before attempting to parse
        if (!AdUtils.isEmpty(customDataJson)) {
            try {
                Logger.logWithTag("AdmobInterstitialNativeAD", "[AdmobInterstitialNativeAD]Trying to parse JSON");
                // Parse the JSON to extract the customData field
                JSONObject jsonObject = new JSONObject(customDataJson);
                // customData is itself a JSON string holding the map. For example,
                // {"customData":"{\"2\":50}"} yields a target of 50 for type 2. A missing key
                // gives an empty string.
                String customData = jsonObject.has("customData") ? jsonObject.getString("customData") : "";
                Logger.logWithTag("AdmobInterstitialNativeAD", "[AdmobInterstitialNativeAD]Parsed JSON successfully, customData: " + customData);

                // Convert JSON string to Map if skipTargets is not null
                if (skipTargets != null) {
                    Logger.logWithTag("AdmobInterstitialNativeAD", "[AdmobInterstitialNativeAD]Converting JSON to Map");

                    Map<Integer, Integer> parsedTargets = GsonUtils.fromJson(customData, GsonUtils.getMapType(Integer.class, Integer.class));
                    // An empty customData parses to null; keep the previous targets then
                    if (parsedTargets != null) {
                        skipTargets = parsedTargets;
                    }

                    Logger.logWithTag("AdmobInterstitialNativeAD", "[AdmobInterstitialNativeAD]Converted JSON to Map successfully,");
                }
            } catch (Exception e) {
                // Any parse error keeps the previous thresholds, and the load still goes ahead
                // below.
                Logger.logWithTag("AdmobInterstitialNativeAD", "[AdmobInterstitialNativeAD]Error in parsing JSON or converting to Map: " + e.getMessage());
            }
        } else {
            Logger.logWithTag("AdmobInterstitialNativeAD", "[AdmobInterstitialNativeAD]customDataJson is empty or null");
        }


        // The listener and activity are used only when the slot is first created; an existing slot
        // keeps its original loader.
        if (slot == null) {
            slot = new AdSlot(activity, adUnitId, listener);
            this.slotsById.put(adUnitId, slot);
        }

        // Runs even when the slot already holds an ad, in which case requestLoad replays the load
        // callback instead of making a request.
        slot.requestLoad();
    }

    private void showSlot(String adUnitId, Activity activity, String posName) {
        AdSlot slot = this.getSlot(adUnitId);
        // A slot that is already showing is left alone, so repeated ShowAD calls start only one
        // activity.
        if (slot != null && !slot.isShowing()) {
            slot.show(activity, posName);
        }

    }
}
