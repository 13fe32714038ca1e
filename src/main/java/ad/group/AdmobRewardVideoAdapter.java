/*
 * Adapts AdMob rewarded ads to the iAdModel interface through one shared instance that keeps a
 * RewardedSlot per ad key. LoadAD creates a slot on first use and asks it to load, and ShowAD
 * shows only when the slot holds an ad. Each slot turns the caller's JSON into a custom data
 * string. It stores that string in the shared customDataMap under a fresh request id and attaches
 * it to server-side verification once the ad loads. AdMob callbacks update the slot's loading,
 * showing, closed and rewarded flags and send report info to its listeners. Closing the ad, or
 * failing to show it, resets the slot so the next load fetches a new ad.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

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

public class AdmobRewardVideoAdapter implements iAdModel {
    public static final AdmobRewardVideoAdapter instance = new AdmobRewardVideoAdapter();
    /**
     * Maps each ad key to its RewardedSlot. Nothing in this class removes an entry, so a slot and
     * its listeners last for the life of the instance.
     */
    public Map rewardedSlots = new HashMap();
    /**
     * Maps a request id to the custom data string built for that request. One entry is added for
     * each real ad request.
     */
    public Map customDataMap = new HashMap();

    @Override
    public boolean IsADLoading(String adKey, String placeId) {
        RewardedSlot slot = getSlot(adKey);
        return slot != null && slot.loading;
    }

    @Override
    public boolean IsAdLoaded(String key, String placeId) {
        RewardedSlot slot = getSlot(key);
        return slot != null && slot.hasAd();
    }

    @Override
    public boolean IsAdShowing(String adKey, String placeId) {
        RewardedSlot slot = getSlot(adKey);
        return slot != null && slot.adShowing;
    }

    @Override
    public void LoadAD(Activity activity, String key, String placeId, String customData, ViewGroup admobContainer, IAdListener iAdListener) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged("AdmobRewardVideoAD", "RequireRewardVideo: ");
        }
        // While a load is running, only this caller's listener hears the failure, and the running
        // load is left alone.
        if (IsADLoading(key, placeId)) {
            if (iAdListener != null) {
                iAdListener.OnAdFail(key, "ad is loading");
            }
            return;
        }
        RewardedSlot slot = getSlot(key);
        // The listener is registered only when the slot is created. Listeners passed to later
        // LoadAD calls for the same key are not added.
        if (slot == null) {
            slot = new RewardedSlot(activity, key, iAdListener);
            this.rewardedSlots.put(key, slot);
        }
        slot.load(activity, customData);
    }

    @Override
    public void ShowAD(Activity activity, String key, String placeId, ViewGroup admobContainer) {
        if (!AdManager2.shouldSkipInit()) {
            Logger.logTagged("AdmobRewardVideoAD", "RequireRewardVideo: ");
        }
        // Shows nothing unless the slot already holds a RewardedAd.
        if (!IsAdLoaded(key, placeId)) {
            return;
        }
        RewardedSlot slot = getSlot(key);
        if (slot != null) {
            slot.show(activity);
        }
    }

    /**
     * Holds the state of one ad key. At most one RewardedAd is held at a time, and its callbacks
     * read and write the fields below.
     */
    public class RewardedSlot {
        public RewardedAd rewardedAd;
        public boolean adShowing;
        public AdInfoRecord responseRecord;
        public Activity activity;
        public String requestId;
        public String customData;
        public boolean closed = false;
        public boolean loading = false;
        public boolean loaded = false;
        public List listeners;
        public final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                RewardedSlot.this.rewardedAd = ad;
                RewardedSlot.this.responseRecord = AdDataConverter.convert(ad);
                Logger.logTagged("AdmobRewardVideoAD", "onRewardedVideoAdLoaded() called");
                RewardedSlot.this.loading = false;
                RewardedSlot.this.loaded = true;
                // After a load the slot no longer holds the Activity, which show receives again as
                // a parameter.
                RewardedSlot.this.activity = null;
                Logger.logOnly("onRewardedVideoLoadSuccess:" + RewardedSlot.this.key);
                // Custom data is looked up by the requestId that load set before the request went
                // out. Verification therefore carries the string built for that request.
                ad.setServerSideVerificationOptions(
                        new ServerSideVerificationOptions.Builder()
                                .setCustomData(getCustomData(RewardedSlot.this.requestId))
                                .build());

                ResponseInfo responseInfo = RewardedSlot.this.rewardedAd.getResponseInfo();
                Logger.logTagged("AdmobRewardVideoAD", "onRewardedVideoAdLoaded: [" + responseInfo.getMediationAdapterClassName() + "][" + responseInfo.getResponseId() + "]Price:" + RewardedSlot.this.responseRecord.valueMicros);
                for (Object o : RewardedSlot.this.listeners) {
                    IAdListener listener = (IAdListener) o;
                    listener.OnAdLoad(RewardedSlot.this.key, AdReportBuilder.buildReportWithExtra(RewardedSlot.this.key, responseInfo, TpAdType.Reward, RewardedSlot.this.responseRecord, getCustomData(RewardedSlot.this.requestId)));
                }
            }

            ///加载失败处理,通知所有监听者
            public void notifyLoadFailed(String err) {
                Logger.logTagged("AdmobRewardVideoAD", "onRewardedVideoAdFailed() called with: adError = [" + err + "]");
                RewardedSlot.this.loading = false;
                RewardedSlot.this.activity = null;
                for (Object o : RewardedSlot.this.listeners) {
                    IAdListener listener = (IAdListener) o;
                    listener.OnAdFail(RewardedSlot.this.key, "adKey:" + RewardedSlot.this.key + " error:" + err.toString());
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.logOnly(String.format("onRewardedVideoLoadFailure:%s, error:%s, platform[%s]:%s",
                        RewardedSlot.this.key, adError.getMessage(), adError.getCode(), String.valueOf(adError.getResponseInfo())));
                notifyLoadFailed(adError.toString());
            }
        };
        public boolean rewarded = false;
        public final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                ResponseInfo responseInfo = RewardedSlot.this.rewardedAd.getResponseInfo();
                // Handle the reward.
                RewardedSlot.this.rewarded = true;
                Logger.logOnly("onReward:" + RewardedSlot.this.key + ",reward:true");
                for (Object o : RewardedSlot.this.listeners) {
                    IAdListener listener = (IAdListener) o;
                    listener.OnReward(RewardedSlot.this.key, AdReportBuilder.buildReportWithExtra(RewardedSlot.this.key, responseInfo, TpAdType.Reward, RewardedSlot.this.responseRecord, getCustomData(RewardedSlot.this.requestId)));
                }
            }
        };
        public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                ResponseInfo responseInfo = RewardedSlot.this.rewardedAd.getResponseInfo();
                // Called when a click is recorded for an ad.
                Logger.logOnly("onRewardedVideoClicked:" + RewardedSlot.this.key);
                for (Object o : RewardedSlot.this.listeners) {
                    IAdListener listener = (IAdListener) o;
                    listener.OnAdClick(RewardedSlot.this.key, AdReportBuilder.buildReportWithExtra(RewardedSlot.this.key, responseInfo, TpAdType.Reward, RewardedSlot.this.responseRecord, getCustomData(RewardedSlot.this.requestId)));
                }
            }

            /** Called when ad is dismissed. */
            @Override
            public void onAdDismissedFullScreenContent() {
                ResponseInfo responseInfo = RewardedSlot.this.rewardedAd.getResponseInfo();
                // The report is built before reset runs, because reset clears responseRecord,
                // which the report needs.
                ThirdAdReportInfo reportInfo = AdReportBuilder.buildReportWithExtra(RewardedSlot.this.key, responseInfo, TpAdType.Reward, RewardedSlot.this.responseRecord, getCustomData(RewardedSlot.this.requestId));
                // The closed flag makes OnAdClose fire at most once per showing.
                // onAdShowedFullScreenContent clears it again.
                if (RewardedSlot.this.closed) {
                    Logger.logOnly("onRewardedVideoClosed:" + RewardedSlot.this.key + " is Already Closed!");
                } else {
                    RewardedSlot.this.closed = true;
                    ///清除广告缓存状态
                    Logger.logOnly("onRewardedVideoClosed:" + RewardedSlot.this.key + " isRewarded:" + RewardedSlot.this.rewarded);
                    RewardedSlot.this.reset();
                    for (Object o : RewardedSlot.this.listeners) {
                        IAdListener listener = (IAdListener) o;
                        // rewarded is not cleared by reset, so each listener gets the value set
                        // during this showing.
                        listener.OnAdClose(RewardedSlot.this.key, reportInfo, RewardedSlot.this.rewarded);
                    }
                }
            }

            /** Called when ad fails to show. */
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // The ad cannot be shown again, so it is dropped after the listeners are told and
                // the next LoadAD requests a new one.
                ResponseInfo responseInfo = RewardedSlot.this.rewardedAd.getResponseInfo();
                // Called when ad fails to show.
                RewardedSlot.this.closed = true;
                // Setting closed here also means a later dismiss callback for this ad does not
                // send OnAdClose.
                RewardedSlot.this.rewarded = false;
                RewardedSlot.this.loading = false;
                RewardedSlot.this.adShowing = false;

                for (Object o : RewardedSlot.this.listeners) {
                    IAdListener listener = (IAdListener) o;
                    // The report is built while responseRecord is still set, since reset runs only
                    // after the loop.
                    listener.OnAdImpressionFaild(RewardedSlot.this.key, AdReportBuilder.buildReportWithExtra(RewardedSlot.this.key, responseInfo, TpAdType.Reward, RewardedSlot.this.responseRecord, getCustomData(RewardedSlot.this.requestId)), adError.getMessage());
                }
                RewardedSlot.this.reset();
                Logger.logOnly("onRewardedVideoPlaybackError:" + RewardedSlot.this.key + ",error:" + adError.getMessage());
            }

            /** Called when ad is shown. */
            @Override
            public void onAdShowedFullScreenContent() {
                ResponseInfo responseInfo = RewardedSlot.this.rewardedAd.getResponseInfo();
                // Cleared so the dismiss of this showing is reported even though an earlier
                // showing set closed.
                RewardedSlot.this.closed = false;
                ThirdAdReportInfo reportInfo = AdReportBuilder.buildReportWithExtra(RewardedSlot.this.key, responseInfo, TpAdType.Reward, RewardedSlot.this.responseRecord, getCustomData(RewardedSlot.this.requestId));
                Logger.logTagged("AdmobRewardVideoAD", "onRewardedVideoAdPlayStart: " + reportInfo);
                Logger.logOnly("onRewardedVideoStarted:" + RewardedSlot.this.key + "\nAdInfo:" + reportInfo);
                // Clears any reward from an earlier showing, so only onUserEarnedReward during
                // this showing can make OnAdClose report true.
                RewardedSlot.this.rewarded = false;

                for (Object o : RewardedSlot.this.listeners) {
                    IAdListener listener = (IAdListener) o;
                    listener.OnAdImpression(RewardedSlot.this.key, reportInfo);
                }
            }

            @Override
            public void onAdImpression() {
                //广告被呈现
            }
        };
        public String key;

        public RewardedSlot(Activity activity, String key, IAdListener iAdListener) {
            this.key = key;
            this.listeners = new ArrayList();
            if (iAdListener != null && !this.listeners.contains(iAdListener)) {
                this.listeners.add(iAdListener);
            }
        }

        /**
         * Clears only the ad and the load and show flags. closed, rewarded, requestId, customData
         * and listeners are kept, so close handling can still read them.
         */
        public void reset() {
            ///清除广告缓存状态
            this.loaded = false;
            this.loading = false;
            this.adShowing = false;
            this.rewardedAd = null;
            this.responseRecord = null;
        }

        public void show(Activity activity) {
            ///ad如果存在则进行展示处理
            if (hasAd() && !adShowing) {
                // adShowing is set before show, so a second show call during playback is ignored
                // until reset clears it.
                this.adShowing = true;
                this.rewardedAd.setFullScreenContentCallback(this.fullScreenCallback);
                // Sends each paid event to onPaidEvent, which forwards the ad and its value to
                // TenjinSDK.
                rewardedAd.setOnPaidEventListener(this::onPaidEvent);
                rewardedAd.show(activity, rewardListener);
            }
        }

        /**
         * 请求广告
         *
         * @param customDataJson 外部填入的customData参数
         */
        public void load(Activity activity, String customDataJson) {
            ///进行Activity绑定
            this.activity = activity;
            Logger.logTagged("AdmobRewardVideoAD", "Load() called with: key = [" + this.key + "], customDataJson = [" + customDataJson + "]");

            ///如果已经在加载中,则不继续处理
            if (this.loading) {
                // A second guard for callers that reach load without going through LoadAD's
                // loading check.
                return;
            }
            this.loading = true;
            String userId;
            // loaded is cleared even when an ad is still held. The branches below go by hasAd, not
            // this flag.
            this.loaded = false;

            try {
                Logger.logTagged("AdmobRewardVideoAD", "Load: customDataJson:" + customDataJson);
                // With input {"userId":"u1","customData":"abc"} and key K, customData becomes
                // abcK. userId is only logged, and a missing customData field gives just K.
                JSONObject object = new JSONObject(customDataJson);
                userId = "";
                customData = "";
                if (object.has("userId")) {

                    userId = object.getString("userId");
                }

                if (object.has("customData")) {

                    customData = object.getString("customData");
                }
                customData = customData + this.key;
                Logger.logTagged("AdmobRewardVideoAD", "SetCustomData customDataJson userId= [" + userId + "],customData=[" + customData + "]");
            } catch (JSONException exception) {
                // If parsing fails, customData is just the slot key, so no value from an earlier
                // load is sent, and the request still goes ahead.
                customData = this.key;
                exception.printStackTrace();
            }
            // Load start is announced to every listener, even when an ad is already held.
            for (Object o : this.listeners) {
                IAdListener listener = (IAdListener) o;
                listener.OnAdGroupLoadStart(this.key);
            }

            if (!hasAd()) {
                ///每次加载广告时候需要进行自身请求Id设置
                this.requestId = AdUtils.createRequestId();
                setCustomData(this.requestId, customData);
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(activity, key, adRequest, loadCallback);
            } else {
                Logger.logTagged("AdmobRewardVideoAD", "Already Loaded called with: key = [" + this.key + "], customDataJson = [" + customDataJson + "]");
                // Replays the success callback at once, and listeners get OnAdLoad again.
                // requestId stays the earlier one, so verification keeps the custom data stored
                // for that request, not the string parsed in this call.
                this.loadCallback.onAdLoaded(this.rewardedAd);
            }
        }

        private void onPaidEvent(AdValue adValue) {
            //将onPaid收益事件上报给Tenjin
            TenjinSDK.trackAdImpression(this.rewardedAd, adValue);
        }

        /**
         * True whenever a RewardedAd object is held, whatever the loaded flag says.
         */
        public boolean hasAd() {
            try {
                return this.rewardedAd != null;
            } catch (Exception exception) {
                return false;
            }
        }
    }

    @Override
    public void CloseAD(String adKey, String placeId) {
    }

    public final void setCustomData(String requestId, String customData) {
        Logger.logOnly("SetCustomData:" + requestId + "\ncustomData:" + customData);
        // A put on an existing request id replaces that id's earlier string.
        this.customDataMap.put(requestId, customData);
    }

    public final String getCustomData(String requestId) {
        // Returns null for a request id that was never stored.
        return (String) this.customDataMap.get(requestId);
    }

    public RewardedSlot getSlot(String key) {
        // Returns null for a key that LoadAD has not yet seen.
        return this.rewardedSlots.containsKey(key) ? (RewardedSlot) this.rewardedSlots.get(key) : null;
    }

    public static AdmobRewardVideoAdapter getInstance() {
        return instance;
    }
}
