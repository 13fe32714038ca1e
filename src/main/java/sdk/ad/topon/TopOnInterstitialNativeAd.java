/*
 * Adapts TopOn (AnyThink SDK) native ads into full-screen interstitials behind the iAdModel
 * interface, with one shared singleton. The public Load/Show/Close calls check slot state on the
 * caller's thread, then post the real work to the UI thread, where a TopOnAdSlot per unit id is
 * looked up in slotMap and created on first load. Each slot wraps an ATNative loader and the
 * NativeAd it yields, keeps loading, showing and closed flags, and passes SDK callbacks on to its
 * listeners with a report from AdReportBuilder. Showing starts TopOnInterstitialNativeActivity
 * with the unit id, position name and a skip flag. The skip flag comes from checkSkip, which
 * compares one kept random seed against per-network thresholds parsed from the customData JSON on
 * each load.
 */
package sdk.ad.topon;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ad.group.AdManager2;
import ad.group.AdUtils;
import ad.group.AdReportBuilder;
import ad.group.Logger;

import org.json.JSONObject;

import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;

import utils.RandomUtils;

public class TopOnInterstitialNativeAd implements iAdModel {
    /**
     * Created eagerly; every caller shares this one instance, so slots, thresholds and the seed
     * are common to all unit ids.
     */
    private static final TopOnInterstitialNativeAd instance = new TopOnInterstitialNativeAd();
    /**
     * Keyed by interNativeKey; a slot stays here after close or failure and is reused by later
     * loads of the same key.
     */
    private Map<String, TopOnAdSlot> slotMap = new HashMap<>();
    // Network firm id -> skip threshold (0..100)
    private Map<Integer, Integer> skipTargets = new HashMap<>();
    /**
     * -1 marks the seed as not yet drawn; once drawn it is kept for the life of the instance.
     */
    private int skipSeed = -1;


    public static TopOnInterstitialNativeAd getInstance() {
        return instance;
    }

    @Override
    public boolean IsADLoading(String interNativeKey, String posId){
        // posId plays no part; state is tracked only per interNativeKey, here and in the two
        // checks below.
        TopOnAdSlot slot = getSlot(interNativeKey);
        return slot != null && slot.loading;
    }

    @Override
    public boolean IsAdLoaded(String interNativeKey, String posId) {
        TopOnAdSlot slot = getSlot(interNativeKey);
        return slot != null && slot.hasAd();
    }

    @Override
    public boolean IsAdShowing(String interNativeKey, String posId) {
        TopOnAdSlot slot = getSlot(interNativeKey);
        return slot != null && slot.isShowing();
    }

    @Override
    public void LoadAD(Activity activity, String interNativeKey, String posId, String customDataJson, ViewGroup viewGroup, IAdListener adListener) {

        if(!AdManager2.shouldSkipInit()){
            Logger.logTagged("TopOnInterstitialNativeAD", "RequireInterstitial: ");
        }

        // A second load while one is in flight is refused at once, on the caller's thread, before
        // any UI-thread hop.
        if(IsADLoading(interNativeKey, posId)){
            if (adListener != null) {
                adListener.OnAdFail(interNativeKey, "ad is loading");
            }

            return;
        }

        // Loading while the ad is on screen is refused, because a successful load destroys a held
        // NativeAd that differs from the new one.
        if(IsAdShowing(interNativeKey, posId)){
            if (adListener != null) {
                adListener.OnAdFail(interNativeKey, "ad is showing");
            }

            return;
        }

        TopOnInterstitialNativeAd self = this;
        AdManager2.runOnUiThread(() -> {
            self.loadSlot(interNativeKey, customDataJson, activity, adListener);
        });
    }

    @Override
    public void ShowAD(Activity activity, String interNativeKey, String posName, ViewGroup viewGroup) {

        if(!AdManager2.shouldSkipInit()) {
            Logger.logTagged("TopOnInterstitialNativeAD", "RequireInterstitial: ");
        }

        // Nothing is reported when there is no ad; the call just returns.
        if (!IsAdLoaded(interNativeKey, posName)){
            return;
        }

        TopOnInterstitialNativeAd self = this;
        AdManager2.runOnUiThread(() -> {
            self.showSlot(interNativeKey, activity, posName);
        });
    }

    @Override
    public void CloseAD(String interNativeKey, String posId) {
        TopOnInterstitialNativeAd self = this;
        // Closing is posted like the other calls; closeSlot then drops it unless the slot is
        // showing.
        AdManager2.runOnUiThread(() -> {
            self.closeSlot(interNativeKey);
        });
    }

    public TopOnAdSlot getSlot(String unitId) {
        // Unknown unit ids give null, which every caller treats as "no slot".
        if (slotMap.containsKey(unitId)) {
            return slotMap.get(unitId);
        }
        return null;
    }

    // Compares a per-session random seed against the configured threshold of the network firm
    private boolean checkSkip(int newTarget) {
        if (skipSeed == -1) {
            skipSeed = RandomUtils.randomInRange(0, 100);
        }
        if (skipTargets != null && skipTargets.containsKey(newTarget)) {
            Integer i = skipTargets.get(newTarget);
            // A firm id mapped to null in the parsed JSON throws here instead of falling through
            // to the default.
            Objects.requireNonNull(i);
            Logger.logTagged("TopOnInterstitialNativeAD", "[TopOnInterstitialNativeAD]CheckIsSkipModel SkipSeed=" + skipSeed + " target=" + i);
            return skipSeed < i;
        }
        return true;
    }

    private void loadSlot(String unitId, String jsonContent, Activity activity, IAdListener listener) {
        TopOnAdSlot slot = getSlot(unitId);
        String customData = "";
        Logger.logTagged("TopOnInterstitialNativeAD", "[TopOnInterstitialNativeAD]Load: customDataJson:" + jsonContent);
        // The outer JSON carries customData as a string that is itself a JSON map of firm id to
        // threshold, e.g. {"customData":"{\"8\":50}"} sets a threshold of 50 for firm 8.
        if(!AdUtils.isEmpty(jsonContent)) {
            try {
                Logger.logTagged("TopOnInterstitialNativeAD", "[TopOnInterstitialNativeAD]Trying to parse JSON");
                JSONObject jsonObject = new JSONObject(jsonContent);

                if (jsonObject.has("customData")) {
                    customData = jsonObject.getString("customData");
                }

                Logger.logTagged("TopOnInterstitialNativeAD", "[TopOnInterstitialNativeAD]Parsed JSON successfully, customData: " + customData);

                if(skipTargets != null){
                    Logger.logTagged("TopOnInterstitialNativeAD", "[TopOnInterstitialNativeAD]Converting JSON to Map");
                    Map<Integer, Integer> parsedTargets = (Map<Integer, Integer>) GsonUtils.fromJson(customData, GsonUtils.getMapType(Integer.class, Integer.class));
                    // When the conversion yields null, the thresholds from an earlier load stay in
                    // force.
                    if (parsedTargets != null) {
                        skipTargets = parsedTargets;
                    }
                    Logger.logTagged("TopOnInterstitialNativeAD", "[TopOnInterstitialNativeAD]Converted JSON to Map successfully,");
                }
            } catch (Exception e) {
                // Any parse or conversion error is only logged; the load below still runs with the
                // previous thresholds.
                Logger.logTagged("TopOnInterstitialNativeAD", "[TopOnInterstitialNativeAD]Error in parsing JSON or converting to Map: " + e.getMessage());
            }
        }else{
            Logger.logTagged("TopOnInterstitialNativeAD", "[TopOnInterstitialNativeAD]customDataJson is empty or null");
        }

        // Only the first load creates the slot, so the activity bound into its ATNative and its
        // listener list come from that first call; later listeners are not added.
        if (slot == null) {
            slot = new TopOnAdSlot(activity, unitId, listener);
            slotMap.put(unitId, slot);
        }

        slot.load();
    }

    private void showSlot(String unitId, Activity activity, String posName) {
        TopOnAdSlot slot = getSlot(unitId);
        if (slot == null) {
            return;
        }
        // Guards against starting a second interstitial activity while one is open.
        if (!slot.isShowing()) {
            slot.show(activity, posName);
        }
    }

    private void closeSlot(String unitId) {
        TopOnAdSlot slot = getSlot(unitId);
        if (slot == null) {
            return;
        }
        if (!slot.isShowing()) {
            return;
        }
        slot.close();
    }

    /**
     * Inner, not static, so its callbacks can reach the outer checkSkip and the shared thresholds.
     */
    public class TopOnAdSlot {
        /**
         * Holds IAdListener objects; the constructor adds only non-null, non-duplicate ones.
         */
        private List listeners;
        public String placementId;
        public ATNative loader;
        public NativeAd nativeAd;
        /**
         * Set true on close or release and false when shown, so handleClose runs its work once per
         * show.
         */
        private boolean closed;
        private boolean showing;
        /**
         * True from load() until the SDK reports success or failure; IsADLoading reads it.
         */
        boolean loading = false;
        boolean loaded = false;
        /**
         * Info of the last impression or click, kept as a fallback for close.
         */
        private ATAdInfo adInfo;

        public TopOnAdSlot(Activity activity, String placementId, IAdListener listener) {
            if (listeners == null) {
                listeners = new ArrayList();
            }
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
            this.placementId = placementId;
            // Field initializers run before this constructor body, so networkListener is already
            // set when the loader receives it.
            createLoader(activity);
        }

        private ATNativeNetworkListener networkListener = new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Logger.logOnly("onInterstitialNativeLoaded:" + placementId);
                // Takes the ad out of the loader; an older, different ad is destroyed first so
                // only one is held.
                NativeAd newAd = loader.getNativeAd();
                if (nativeAd != null && nativeAd != newAd) {
                    nativeAd.destory();
                }
                nativeAd = newAd;
                loading = false;
                // An empty result triggers another request without telling listeners; loading is
                // left false meanwhile.
                if (nativeAd == null) {
                    Logger.logOnly("onInterstitialNativeLoaded: NativeAd is null");
                    TopOnAdSlot.this.retryLoad();
                } else {
                    loaded = true;
                    // The flag is worked out per callback from the loaded ad's network firm id, so
                    // it follows the current thresholds.
                    boolean hasSkip = TopOnInterstitialNativeAd.this.checkSkip(nativeAd.getAdInfo().getNetworkFirmId());
                    for (Iterator<IAdListener> it = listeners.iterator(); it.hasNext(); ) {
                        IAdListener listener = it.next();
                        if (listener != null) {
                            listener.OnAdLoad(placementId, AdReportBuilder.buildReport(nativeAd.getAdInfo(), hasSkip));
                        }
                    }
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                handleLoadFail(adError.getDesc());
            }

            // After reporting, releaseAd drops any held ad, so hasAd is false after a failure.
            private void handleLoadFail(String message) {
                Logger.logOnly("onInterstitialNativeFailed:" + placementId + ",msg:" + message);
                loading = false;
                for (Iterator<IAdListener> it = listeners.iterator(); it.hasNext(); ) {
                    IAdListener listener = it.next();
                    listener.OnAdFail(placementId, message);
                }
                releaseAd();
            }
        };

        /**
         * The ad's own close button ends up in the same close path as CloseAD, with the SDK's
         * info.
         */
        private ATNativeDislikeListener dislikeListener = new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                handleClose(atAdInfo);
            }
        };

        private ATNativeEventListener eventListener = new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                // Stored before anything else so a later close can report this impression's info.
                TopOnAdSlot.this.adInfo = adInfo;
                TenjinSDK.trackAdImpression(adInfo);
                boolean hasSkip = TopOnInterstitialNativeAd.this.checkSkip(adInfo.getNetworkFirmId());
                // The activity is told of the impression only if it currently exists.
                if (TopOnInterstitialNativeActivity.getInstance() != null) {
                    TopOnInterstitialNativeActivity.getInstance().onAdImpressed();
                }
                Logger.logOnly("onInterstitialNativeShow:" + placementId);
                for (Iterator<IAdListener> it = listeners.iterator(); it.hasNext(); ) {
                    IAdListener listener = it.next();
                    listener.OnAdImpression(placementId, AdReportBuilder.buildReport(adInfo, hasSkip));
                }
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo info) {
                // Kept for the close fallback, as with impressions.
                TopOnAdSlot.this.adInfo = info;
                boolean hasSkip = TopOnInterstitialNativeAd.this.checkSkip(info.getNetworkFirmId());
                Logger.logOnly("onInterstitialNativeClicked:" + placementId);
                for (Iterator<IAdListener> it = listeners.iterator(); it.hasNext(); ) {
                    IAdListener listener = it.next();
                    listener.OnAdClick(placementId, AdReportBuilder.buildReport(info, hasSkip));
                }
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                Logger.logDebug("onAdVideoStart");
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                Logger.logDebug("onAdVideoEnd");
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                Logger.logDebug("onAdVideoProgress:" + progress);
            }
        };

        private void handleClose(ATAdInfo adInfo) {
            // A repeat close, from the button and CloseAD together for instance, is logged and
            // ignored.
            if (closed) {
                Logger.logOnly("onInterstitialNativeADClosed:" + placementId + " is Already Closed!");
                return;
            }
            closed = true;
            showing = false;
            // close() passes null, so this falls back to the info saved at the last impression or
            // click, or else to the info of the held ad.
            if (adInfo == null) {
                adInfo = this.adInfo;
            }
            if (adInfo == null && nativeAd != null) {
                adInfo = nativeAd.getAdInfo();
            }
            Logger.logOnly("onInterstitialNativeClose:" + placementId);
            // The activity is closed first, then the ad is destroyed, then listeners learn of the
            // close.
            if (TopOnInterstitialNativeActivity.getInstance() != null) {
                TopOnInterstitialNativeActivity.getInstance().closeAd();
            }
            releaseAd();
            boolean hasSkip = TopOnInterstitialNativeAd.this.checkSkip(adInfo.getNetworkFirmId());
            for (Iterator<IAdListener> it = listeners.iterator(); it.hasNext(); ) {
                IAdListener listener = it.next();
                listener.OnAdClose(placementId, AdReportBuilder.buildReport(adInfo, hasSkip), false);
            }
        }

        private void openInterstitial(Activity activity, String posName) {
            // The skip flag is read from the held ad's firm id at launch time and handed to the
            // activity as an extra.
            boolean hasSkip = TopOnInterstitialNativeAd.this.checkSkip(nativeAd.getAdInfo().getNetworkFirmId());
            Intent intent = new Intent(activity, TopOnInterstitialNativeActivity.class);
            // The activity receives the unit id, position name and skip flag under these three
            // keys.
            intent.putExtra("InterNativeAdUnitId", placementId);
            intent.putExtra("InterNativeAdPosName", posName);
            intent.putExtra("InterNativeAdHasSkip", hasSkip);
            Logger.logTagged("InterstitialNativeInfo", "[TopOnInterstitialNativeAD]Show InterNativeAd: hasSkip=" + hasSkip);
            activity.startActivity(intent);
        }

        public void load() {
            Logger.logOnly("onInterstitialNativeCallLoad:" + placementId);
            // Resets both flags so the slot counts as loading and not loaded until a callback
            // arrives.
            loaded = false;
            loading = true;
            for (Iterator<IAdListener> it = listeners.iterator(); it.hasNext(); ) {
                IAdListener listener = it.next();
                listener.OnAdGroupLoadStart(placementId);
            }

            // With nothing valid cached a real request is sent with the screen size as extras;
            // otherwise the success callback runs directly on this thread.
            if (CollectionUtils.isEmpty(loader.checkValidAdCaches())) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("key_width", ScreenUtils.getScreenWidth());
                extra.put("key_height", ScreenUtils.getScreenHeight());
                loader.setLocalExtra(extra);
                loader.makeAdRequest();
            } else {
                networkListener.onNativeAdLoaded();
            }
        }

        /**
         * Clears all state flags and destroys the held ad; used after failure and after close.
         */
        private void releaseAd() {
            loading = false;
            closed = true;
            showing = false;
            if (nativeAd != null) {
                nativeAd.destory();
                nativeAd = null;
            }
        }

        public void createLoader(Activity activity) {
            // Each call replaces the loader, bound to the given activity and this slot's network
            // listener.
            loader = new ATNative(activity, placementId, networkListener);
        }

        public void show(Activity activity, String posName) {
            // Without a held ad nothing happens and no callback fires.
            if (nativeAd == null) {
                return;
            }
            // Listeners are attached before the activity opens so impression, click and close
            // events reach this slot.
            nativeAd.setNativeEventListener(eventListener);
            nativeAd.setDislikeCallbackListener(dislikeListener);

            // Express-format ads take no branch: flags stay unchanged and no activity opens.
            if (!nativeAd.isNativeExpress()) {
                closed = false;
                // Flags change before the launch is posted, so IsAdShowing reports true at once.
                showing = true;
                AdManager2.runOnUiThread(() -> TopOnAdSlot.this.openInterstitial(activity, posName));
            }
        }

        public void close() {
            // null makes handleClose fall back to the stored or held ad info.
            handleClose(null);
        }

        public void retryLoad() {
            // Sends a new request through the same loader; loading is not set again.
            loader.makeAdRequest();
        }

        public boolean hasAd() {
            // Depends only on the held ad, so it turns false after release even though loaded may
            // still be true.
            return nativeAd != null;
        }

        public boolean isShowing() {
            return showing;
        }

    }

}
