/*
 * Adapts the Kwai interstitial API to the host's iAdModel interface, keeping one AdSlot per ad key
 * in a map on a shared singleton. LoadAD creates a slot on first use and starts a load. The slot's
 * ADListener receives the Kwai callbacks, updates the slot's loading, showing and closed flags,
 * and forwards each event to the slot's listeners with a report built by KwaiAdReports. Every
 * query and request returns early until KwaiSdkManager reports initialization. Each load makes a
 * new request id and stores the slot's custom data under it, so later callbacks can look it up for
 * their reports.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import t.sdk.api.ThirdAdReportInfo;
import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

import tp.ad.kwai.api.KwaiAD;
import tp.ad.kwai.model.ADError;
import tp.ad.kwai.model.ADListener;
import tp.ad.kwai.model.AdFormat;
import tp.ad.kwai.model.KwaiAdInfo;

public class KwaiInterstitial implements iAdModel {
    /**
     * The shared instance that getInstance returns and that KwaiSdkManager hands out for the
     * Interstitial type.
     */
    public static final KwaiInterstitial instance = new KwaiInterstitial();

    /**
     * Maps ad key to AdSlot; this class only adds entries, so a slot and its listener list persist
     * across loads.
     */
    public Map adSlots = new HashMap();
    /**
     * Maps request id to the custom data recorded at load time; one entry is added per load and
     * this class removes none.
     */
    public Map customDataMap = new HashMap();


    @Override
    public boolean IsADLoading(String key, String s1) {
        if(!KwaiSdkManager.isInitialized()){return false;}
        AdSlot adSlot = getAdSlot(key);
        if (adSlot != null) {
            return adSlot.loading;
        }
        return false;
    }

    @Override
    public boolean IsAdLoaded(String key, String s1) {
        if(!KwaiSdkManager.isInitialized()){return false;}
        AdSlot adSlot = getAdSlot(key);
        if (adSlot != null) {
            return adSlot.isReady();
        }
        return false;
    }

    @Override
    public boolean IsAdShowing(String key, String s1) {
        if(!KwaiSdkManager.isInitialized()){return false;}
        AdSlot adSlot = getAdSlot(key);
        if (adSlot != null) {
            return adSlot.isShowing;
        }
        return false;

    }

    @Override
    public void CloseAD(String s, String s1) {

    }

    @Override
    public void LoadAD(Activity activity, String key, String s1, String json, ViewGroup viewGroup, IAdListener listener) {
        if(!KwaiSdkManager.isInitialized()){
            Logger.logTagged("KwaiInterstitialAD", "RequireInterstitial: ");
            if(listener != null){
                listener.OnAdFail(key,"Kwai Not Inited");
            }
            return;
        }

        // A key that is already ready or loading is skipped without any callback to the listener.
        if (!IsAdLoaded(key, s1) && !IsADLoading(key, s1)) {
            AdSlot adSlot = getAdSlot(key);
            if (adSlot == null) {
                adSlot = new AdSlot(key, listener);
                adSlots.put(key, adSlot);
            }
            adSlot.load(json);
        }


    }

    @Override
    public void ShowAD(Activity activity, String key, String s1, ViewGroup viewGroup) {
        if(!KwaiSdkManager.isInitialized()){
            Logger.logTagged("KwaiInterstitialAD", "RequireInterstitial: ");
            return;
        }

        if (!IsAdLoaded(key, s1)) {
            return;
        }
        AdSlot adSlot = getAdSlot(key);
        if (adSlot != null)
            adSlot.show(activity);

    }


    public final void setCustomData(String key, String customData) {
        Logger.logOnly("SetCustomData:" + key + "\ncustomData:" + customData);
        customDataMap.put(key, customData);
    }

    public final String getCustomData(String key) {
        return (String) customDataMap.get(key);
    }

    /**
     * Returns null for a key that LoadAD has never seen.
     */
    public AdSlot getAdSlot(String key) {
        if (adSlots.containsKey(key)) {
            return (AdSlot) adSlots.get(key);
        }
        return null;
    }

    /**
     * Holds the flags, listeners and current request id for one ad key.
     */
    public class AdSlot {
        public String adKey;
        public boolean closed = false;
        public boolean isShowing;
        public boolean loading = false;
        public boolean loaded = false;
        public List<IAdListener> listeners;
        public String requestId;
        public String customData;

        /**
         * One listener per slot, handed to each SDK load; it reads report custom data through the
         * slot's current requestId, so callbacks arriving after a newer load get that newer
         * request's data.
         */
        public ADListener adListener = new ADListener() {
            // Set by OnAdReward, cleared when a show starts or fails, and passed on in OnAdClose.
            public boolean rewarded = false;

            @Override
            public void OnAdLoaded(String ad_key, KwaiAdInfo kwaiAdInfo) {
                Logger.logTagged("KwaiInterstitialAD", "onInterstitialAdLoaded() called");
                loading = false;
                loaded = true;
                Logger.logOnly("onInterstitialLoadSuccess:" + adKey);
                if (kwaiAdInfo != null) {
                    Logger.logTagged("KwaiInterstitialAD", "onInterstitialAdLoaded: [" + kwaiAdInfo.getAdNetwork() + "]Price:" + kwaiAdInfo.price);
                }

                // Every SDK event is relayed to all of the slot's listeners in the order they were
                // added.
                for (IAdListener iAdListener : AdSlot.this.listeners) {
                    iAdListener.OnAdLoad(adKey, KwaiAdReports.buildReportInfo(kwaiAdInfo, TpAdType.Interstitial,  getCustomData(requestId)));
                }
            }


            @Override
            public void OnAdReward(String key, KwaiAdInfo kwaiAdInfo) {
                rewarded = true;
                Logger.logTagged("KwaiInterstitialAD", "onInterstitialonReward: [" + kwaiAdInfo.getAdNetwork() + "]Price:" + kwaiAdInfo.price);
                Logger.logOnly("onReward:" + AdSlot.this.adKey + ",reward:true");
                for (IAdListener iAdListener : AdSlot.this.listeners) {
                    iAdListener.OnReward(adKey, KwaiAdReports.buildReportInfo(kwaiAdInfo, TpAdType.Interstitial, getCustomData(requestId)));
                }
            }

            @Override
            public void OnAdLoadFailed(String key, ADError error) {
                Logger.logTagged("KwaiInterstitialAD", "onInterstitialAdFailed() called with: adError = [" + error + "]");
                Logger.logOnly(String.format("onInterstitialLoadFailure:%s, error:%s", adKey, error.desc));
                // Only loading is cleared here; loaded keeps the false value that load set.
                loading = false;
                for (IAdListener iAdListener : AdSlot.this.listeners) {
                    iAdListener.OnAdFail(adKey, "adKey:" + adKey + " error:" + error.toString());
                }
            }

            @Override
            public void OnAdShow(String key, KwaiAdInfo adInfo) {
                // Clearing closed lets the next OnAdClose through; isShowing keeps the value show
                // set.
                AdSlot.this.closed = false;
                ThirdAdReportInfo report = KwaiAdReports.buildReportInfo(adInfo, TpAdType.Interstitial, getCustomData(requestId));
                Logger.logTagged("KwaiInterstitialAD", "onInterstitialAdPlayStart: " + report);

                Logger.logOnly("onInterstitialStarted:" + AdSlot.this.adKey + "\nAdInfo:" + report);
                // Reward state restarts with each impression, so a reward from an earlier show
                // cannot reach this show's close.
                rewarded = false;
                Logger.logTagged("KwaiInterstitialAD", "onInterstitialAdPlayStart: [" + adInfo.getAdNetwork() + "]Price:" + adInfo.price);

                for (IAdListener iAdListener : listeners) {
                    iAdListener.OnAdImpression(adKey, report);
                }

            }

            @Override
            public void OnAdShowFailed(String key, KwaiAdInfo adInfo, ADError error) {
                // Marks the slot closed so a later OnAdClose for the same show is dropped; reset
                // is not called, so the flags are cleared one by one.
                closed = true;
                rewarded = false;
                loading = false;
                isShowing = false;

                for (IAdListener iAdListener : listeners) {
                    // Uses createReportInfo, so this report carries an empty custom data string,
                    // unlike the other callbacks.
                    iAdListener.OnAdImpressionFaild(adKey, KwaiAdReports.createReportInfo(adInfo, TpAdType.Interstitial), error.desc);
                }
                Logger.logOnly("onInterstitialPlaybackError:" + adKey + ",error:" + error.desc);

            }

            @Override
            public void OnAdClose(String key, KwaiAdInfo kwaiAdInfo) {
                // A close arriving while closed is still set by a show failure or an earlier
                // close, with no OnAdShow in between, is logged and dropped, so listeners get
                // OnAdClose at most once per show.
                if (closed) {
                    Logger.logOnly("onInterstitialClosed:" + AdSlot.this.adKey + " is Already Closed!");
                    return;
                }
                AdSlot.this.closed = true;
                AdSlot.this.isShowing = false;
                Logger.logTagged("KwaiInterstitialAD", "onInterstitialAdClosed: [" + kwaiAdInfo.getAdNetwork() + "]Price:" + kwaiAdInfo.price);

                Logger.logOnly("onInterstitialClosed:" + AdSlot.this.adKey + " isRewarded:" + this.rewarded);
                for (IAdListener iAdListener : AdSlot.this.listeners) {
                    iAdListener.OnAdClose(adKey, KwaiAdReports.buildReportInfo(kwaiAdInfo, TpAdType.Interstitial, getCustomData(requestId)), rewarded);
                }

                // Clearing the flags lets the next LoadAD start a new request.
                reset();

            }

            @Override
            public void OnAdClick(String key, KwaiAdInfo kwaiAdInfo) {
                Logger.logTagged("KwaiInterstitialAD", "onInterstitialAdPlayClicked:[" + kwaiAdInfo.getAdNetwork() + "] Price:" + kwaiAdInfo.price);
                Logger.logOnly("onInterstitialClicked:" + AdSlot.this.adKey);
                for (IAdListener iAdListener : AdSlot.this.listeners) {
                    iAdListener.OnAdClick(adKey, KwaiAdReports.buildReportInfo(kwaiAdInfo, TpAdType.Interstitial, getCustomData(requestId)));
                }

            }

        };

        public void load(String customDataJson) {
            Logger.logTagged("KwaiInterstitialAD", "Load() called with: key = [" + adKey + "], customDataJson = [" + customDataJson + "]");

            // A load while one is in flight or an ad is ready is ignored without calling any
            // listener.
            if (isReady() || loading) {
                return;
            }

            if (isShowing) {
                //can't request when showing
                ADError error = new ADError(9999, "Ad Is Showing");
                // The failure goes through adListener, so listeners get OnAdFail with code 9999
                // and loading is not set.
                adListener.OnAdLoadFailed(adKey, error);
                return;
            }

            // Flags are set before parsing, so a parse failure still proceeds as a load.
            this.loading = true;
            this.loaded = false;
            try {
                Logger.logTagged("KwaiInterstitialAD", "Load: customDataJson:"+customDataJson);
                // If the JSON fails to parse, customData is just the ad key.
                JSONObject jsonObject = new JSONObject(customDataJson);
                String userId = jsonObject.has("userId") ? jsonObject.getString("userId") : "";
                // With {"customData":"abc"} and key k1, customData becomes "abck1"; without that
                // field it is just "k1". userId is only logged.
                customData = jsonObject.has("customData") ? jsonObject.getString("customData") : "";
                customData += adKey;
                Logger.logTagged("KwaiInterstitialAD", "SetCustomData customDataJson userId= [" + userId + "],customData=[" + customData + "]");
            } catch (JSONException e) {
                e.printStackTrace();
                customData = adKey;
            }
            // OnAdGroupLoadStart reaches listeners before the SDK request is made.
            for (IAdListener iAdListener : listeners) {
                iAdListener.OnAdGroupLoadStart(adKey);
            }
            // custom data is kept per request id for the report info of this request
            requestId = AdUtils.createRequestId();
            setCustomData(requestId, customData);
            // The SDK answers through adListener, whose success and failure callbacks clear
            // loading.
            KwaiAD.getInstance().LoadAd(AdFormat.INTERSTITIAL, adKey, adListener);
        }

        /**
         * The list always starts empty, so a null listener leaves the slot with no listeners and
         * its events go nowhere.
         */
        public AdSlot(String key, IAdListener listener) {
            this.adKey = key;
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }
            if (listener != null && !this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }

        /**
         * Any exception from the SDK is read as not ready.
         */
        public boolean isReady() {
            try {
                return KwaiAD.getInstance().IsReady(adKey);
            } catch (Exception es) {
                return false;
            }
        }

        /**
         * isShowing is set before ShowAd so IsAdShowing is already true during the show; when not
         * ready, nothing happens.
         */
        public void show(Activity activity) {
            if (isReady()) {
                this.isShowing = true;
                KwaiAD.getInstance().ShowAd(adKey);
            }
        }

        /**
         * Leaves closed and rewarded as they are; closed stays true until the next OnAdShow.
         */
        public void reset() {
            this.loaded = false;
            this.loading = false;
            isShowing = false;
        }
    }

    public static KwaiInterstitial getInstance() {
        return instance;
    }
}
