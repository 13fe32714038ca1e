/*
 * Serves rewarded video through the Kwai SDK as a singleton iAdModel. It keeps one AdSlot per ad
 * key in slots: LoadAD creates the slot on first use and starts its load, and ShowAD plays it once
 * the SDK reports the key ready. Each slot owns an ADListener that turns SDK callbacks into
 * IAdListener calls and updates the slot's loading and showing flags along the way. Every load
 * stores its request custom data in customDataMap under a fresh request id, and each report sent
 * to listeners looks that data up again by that id. The query methods answer false until
 * KwaiSdkManager reports the SDK initialized.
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

public class KwaiRewardAd implements iAdModel {
    /**
     * Listeners come only from the call that created the slot. Later LoadAD calls for the same key
     * reuse the slot without adding their own listener.
     */
    public class AdSlot
    {
        public AdSlot(String key, IAdListener l)
        {
            this.key = key;
            if (listeners == null) {
                listeners = new ArrayList<IAdListener>();
            }
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }

        // Set once the ad has closed or failed to show, so a repeated close callback is ignored
        public boolean rewarded = false;
        /**
         * The customData value from the load JSON with the key appended. For example,
         * {"customData":"abc"} with key "r1" gives "abcr1".
         */
        public String requestCustomData;
        /**
         * Request id of the latest load, used as the key into customDataMap for requestCustomData.
         */
        public String customData;
        public List listeners;

        /**
         * Does nothing unless the SDK says the key is ready. showing then stays true until a
         * close, a show failure or reset.
         */
        public void show(Activity activity) {
            if (!isReady()) {
                return;
            }
            showing = true;
            KwaiAD.getInstance().ShowAd(key);
        }

        /**
         * Called after a close so that a stale showing flag does not block the next load.
         */
        public void reset() {
            loaded = false;
            loading = false;
            showing = false;
        }

        /**
         * Ready or already-loading slots are skipped without any callback. A slot that is still
         * showing reports a load failure through its own listener, which clears loading and sends
         * OnAdFail to every IAdListener.
         */
        public void load(String customDataJson) {
            Logger.logTagged("KwaiRewardVideoAD", "Load() called with: key = [" + key + "], customDataJson = [" + customDataJson + "]");
            if (isReady() || loading) {
                return;
            }
            if (showing) {
                // Code 9999 is produced here, not by the SDK.
                ADError adError = new ADError(9999, "Ad Is Showing");
                listener.OnAdLoadFailed(key, adError);
                return;
            }
            loading = true;
            loaded = false;
            // On malformed JSON the error is printed, requestCustomData is just the key and the
            // load still goes ahead.
            try {
                Logger.logTagged("KwaiRewardVideoAD", "Load: customDataJson:" + customDataJson);
                JSONObject jsonObject = new JSONObject(customDataJson);
                // userId is only logged, never sent with the request.
                String logUserId = jsonObject.has("userId") ? jsonObject.getString("userId") : "";
                requestCustomData = jsonObject.has("customData") ? jsonObject.getString("customData") : "";
                requestCustomData = requestCustomData+key;
                Logger.logTagged("KwaiRewardVideoAD", "SetCustomData customDataJson userId= [" + logUserId + "],customData=[" + requestCustomData + "]");
            } catch (JSONException e) {
                e.printStackTrace();
                requestCustomData = key;
            }
            for (IAdListener l : (List<IAdListener>) listeners) {
                l.OnAdGroupLoadStart(key);
            }
            // Stored before LoadAd is called, so callbacks for this load can already find the
            // data.
            customData = AdUtils.createRequestId();
            KwaiRewardAd.putCustomData(KwaiRewardAd.this, customData, requestCustomData);
            KwaiAD.getInstance().LoadAd(AdFormat.REWARD, key, listener);
        }

        /**
         * loaded is set on load success and cleared by reset, but readiness is judged by isReady.
         * loading blocks duplicate loads, and showing blocks new loads while an ad is on screen.
         */
        public boolean loaded, loading, showing;
        public String key;
        /**
         * Any exception thrown by the SDK query counts as not ready.
         */
        public boolean isReady() {
            try {
                return KwaiAD.getInstance().IsReady(key);
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Shared across every load and show of this slot. isRewarded records whether OnAdReward
         * fired during the current show and is passed on to OnAdClose.
         */
        public ADListener listener = new ADListener() {
            public boolean isRewarded = false;

            @Override
            public void OnAdLoaded(String adId, KwaiAdInfo info) {
                Logger.logTagged("KwaiRewardVideoAD", "onRewardedVideoAdLoaded() called");
                loading = false;
                loaded = true;
                Logger.logOnly("onRewardedVideoLoadSuccess:" + key);
                // info may be null here. It is only guarded for logging and is passed on as-is to
                // buildReportInfo.
                if (info != null) {
                    Logger.logTagged("KwaiRewardVideoAD", "onRewardedVideoAdLoaded: [" + info.getAdNetwork() + "]Price:" + info.price);
                }
                for (IAdListener l : (List<IAdListener>) listeners) {
                    l.OnAdLoad(key, KwaiAdReports.buildReportInfo(info, TpAdType.Reward,KwaiRewardAd.getCustomData(KwaiRewardAd.this, customData)));
                }
            }

            @Override
            public void OnAdShowFailed(String adKey,KwaiAdInfo info, ADError adError) {
                rewarded = true;
                isRewarded = false;
                // Clearing loading and showing lets the next LoadAD start a fresh request.
                loading = false;
                showing = false;
                for (IAdListener l : (List<IAdListener>) listeners) {
                    l.OnAdImpressionFaild(key, KwaiAdReports.createReportInfo(info, TpAdType.Reward), adError.desc);
                }
                Logger.logOnly("onRewardedVideoPlaybackError:" + key + ",error:" + adError.desc);
            }

            @Override
            public void OnAdLoadFailed(String adKey,ADError adError) {
                Logger.logTagged("KwaiRewardVideoAD", "onRewardedVideoAdFailed() called with: adError = [" + adError + "]");
                Logger.logOnly(String.format("onRewardedVideoLoadFailure:%s, error:%s", key, adError.desc));
                // Only loading is cleared. A failure raised by load while the ad is showing leaves
                // showing set.
                loading = false;
                for (IAdListener l : (List<IAdListener>) listeners) {
                    l.OnAdFail(key, "adKey:" + key + " error:" + adError.toString());
                }
            }

            @Override
            public void OnAdShow(String adKey,KwaiAdInfo info) {
                // A new show re-arms close handling: with rewarded false, the next OnAdClose gets
                // through.
                rewarded = false;
                ThirdAdReportInfo reportInfo = KwaiAdReports.buildReportInfo(info, TpAdType.Reward,KwaiRewardAd.getCustomData(KwaiRewardAd.this, customData));
                Logger.logTagged("KwaiRewardVideoAD", "onRewardedVideoAdPlayStart: " + reportInfo);
                Logger.logOnly("onRewardedVideoStarted:" + key + "\nAdInfo:" + reportInfo);
                isRewarded = false;
                Logger.logTagged("KwaiRewardVideoAD", "onRewardedVideoAdPlayStart: [" + info.getAdNetwork() + "]Price:" + info.price);
                for (IAdListener l : (List<IAdListener>) listeners) {
                    l.OnAdImpression(key, reportInfo);
                }
            }

            @Override
            public void OnAdClick(String adKey,KwaiAdInfo info) {
                Logger.logTagged("KwaiRewardVideoAD", "onRewardedVideoAdPlayClicked:" + "[" + info.getAdNetwork() + "] Price:" + info.price);
                Logger.logOnly("onRewardedVideoClicked:" + key);
                for (IAdListener l : (List<IAdListener>) listeners) {
                    l.OnAdClick(key, KwaiAdReports.buildReportInfo(info, TpAdType.Reward,KwaiRewardAd.getCustomData(KwaiRewardAd.this, customData)));
                }
            }

            @Override
            public void OnAdReward(String adKey,KwaiAdInfo info) {
                isRewarded = true;
                Logger.logTagged("KwaiRewardVideoAD", "onRewardedVideoonReward: " + "[" + info.getAdNetwork() + "]Price:" + info.price);
                Logger.logOnly("onReward:" + key + ",reward:" + "true");
                for (IAdListener l : (List<IAdListener>) listeners) {
                    l.OnReward(key, KwaiAdReports.buildReportInfo(info, TpAdType.Reward,KwaiRewardAd.getCustomData(KwaiRewardAd.this, customData)));
                }
            }

            @Override
            public void OnAdClose(String adKey,KwaiAdInfo info) {
                // Only the first close per show reaches the listeners. For example, two OnAdClose
                // calls after one OnAdShow give each IAdListener a single OnAdClose.
                if (rewarded) {
                    Logger.logOnly("onRewardedVideoClosed:" + key + " is Already Closed!");
                    return;
                }
                rewarded = true;
                showing = false;
                Logger.logTagged("KwaiRewardVideoAD", "onRewardedVideoAdClosed: " + "[" + info.getAdNetwork() + "]" + "Price:" + info.price);
                Logger.logOnly("onRewardedVideoClosed:" + key + " isRewarded:" + isRewarded);
                for (IAdListener l : (List<IAdListener>) listeners) {
                    l.OnAdClose(key, KwaiAdReports.buildReportInfo(info, TpAdType.Reward,KwaiRewardAd.getCustomData(KwaiRewardAd.this, customData)), isRewarded);
                }
                // Clears loaded, loading and showing so the slot can load again.
                reset();
            }
        };

    }

    /**
     * Maps a request id to its request custom data; setCustomData adds an entry on each load.
     */
    public Map customDataMap = new HashMap();

    /**
     * Reads the slot's own loading flag, so the answer is false for a key that was never loaded.
     */
    @Override
    public boolean IsADLoading(String ADKey, String s1) {

        if (!KwaiSdkManager.isInitialized()) {
            return false;
        }
        AdSlot slot = getSlot(ADKey);
        return slot != null && slot.loading;

    }


    /**
     * Asks the SDK through isReady rather than trusting the slot's loaded flag.
     */
    @Override
    public boolean IsAdLoaded(String ADKey, String s1) {
        if(!KwaiSdkManager.isInitialized())return false;
        AdSlot slot = getSlot(ADKey);

        return slot != null && slot.isReady();
    }

    @Override
    public boolean IsAdShowing(String ADKey, String s1) {
        if (!KwaiSdkManager.isInitialized()) {
            return false;
        }
        AdSlot slot = getSlot(ADKey);

        return slot != null && slot.showing;
    }

    /**
     * positionKey is the JSON handed to AdSlot.load. When the SDK is not initialized, l gets
     * OnAdFail if it is non-null. When the ad is already ready or loading, the call returns
     * without any callback.
     */
    @Override
    public void LoadAD(Activity activity, String ADKey, String groupKey, String positionKey, ViewGroup viewGroup, IAdListener l) {
        if (!KwaiSdkManager.isInitialized()) {
            Logger.logTagged("KwaiRewardVideoAD", "RequireRewardVideo: ");
            if (l != null) {
                l.OnAdFail(ADKey, "Kwai Not Inited");
            }
            return;
        }
        if (IsAdLoaded(ADKey, groupKey) || IsADLoading(ADKey, groupKey)) {
            return;
        }
        AdSlot slot = getSlot(ADKey);
        if (slot == null) {
            slot = new AdSlot(ADKey, l);
            slots.put(ADKey, slot);
        }

        slot.load(positionKey);
    }

    @Override
    public void ShowAD(Activity activity, String ADKey, String groupKey, ViewGroup viewGroup) {
        if (!KwaiSdkManager.isInitialized()) {
            Logger.logTagged("KwaiRewardVideoAD", "RequireRewardVideo: ");
            return;
        }

        // Readiness is checked here and again inside show.
        if(!IsAdLoaded(ADKey, groupKey)){
            return;
        }
        AdSlot slot = getSlot(ADKey);
        if (slot != null) {
            slot.show(activity);
        }
    }

    @Override
    public void CloseAD(String ADKey, String s1) {

    }


    public static final KwaiRewardAd instance = new KwaiRewardAd();
    public static KwaiRewardAd getInstance() {
        return instance;
    }
    /**
     * Maps an ad key to its AdSlot; LoadAD creates the entries.
     */
    public Map slots = new HashMap();

    /**
     * Returns null for a key that has no slot yet.
     */
    public AdSlot getSlot(String groupKey) {
        if (slots.containsKey(groupKey)) {
            return (AdSlot)slots.get(groupKey);
        }
        return null;
    }
    /**
     * Returns null when nothing is stored under the given id.
     */
    public static String getCustomData(KwaiRewardAd ad, String custom) {
        return ad.readCustomData(custom);
    }

    public final String readCustomData(String custom) {
        return (String) customDataMap.get(custom);
    }

    public static void putCustomData(KwaiRewardAd ad, String key, String value) {
        ad.setCustomData(key, value);
    }

    public final void setCustomData(String key, String value) {
        Logger.logOnly("SetCustomData:"+key+"\ncustomData:"+value);
        customDataMap.put(key, value);
    }
}
