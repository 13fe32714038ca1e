/*
 * Adapts LevelPlay's single rewarded video slot to iAdModel. LoadAD records the requesting key,
 * listener and custom data, installs rewardedListener, and then either reports an already
 * available ad at once or starts a load. The listener's callbacks turn LevelPlay events into
 * reports for that key. Because there is one slot, each state check matches only the key that
 * loaded last, and a new load replaces the previous key and listener.
 */
package ad.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import t.sdk.tp.ad.IAdListener;
import t.sdk.tp.ad.TenjinSDK;
import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

/**
 * LevelPlay rewarded video: one ad at a time for the key that loaded it. It installs its own
 * rewarded listener, which also keeps IronSourceManager.readyAdInfo.
 */
public class RewardedVideoAdapter implements iAdModel {
    private static final RewardedVideoAdapter instance = new RewardedVideoAdapter();

    public String adKey;
    public String customData = "";
    public IAdListener listener;
    public boolean loading;
    public boolean showing;
    public boolean rewarded;

    public static RewardedVideoAdapter getInstance() {
        return instance;
    }

    /**
     * The callbacks read adKey, listener and customData when they fire, so events from an earlier
     * load are reported under whichever key loaded last.
     */
    public final LevelPlayRewardedVideoManualListener rewardedListener = new LevelPlayRewardedVideoManualListener() {
        @Override
        public void onAdReady(AdInfo adInfo) {
            // Cached so that a later LoadAD which finds a video already available can replay this
            // info.
            IronSourceManager.readyAdInfo = adInfo;
            loading = false;
            if (listener != null) listener.OnAdLoad(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Reward, customData));
        }

        @Override
        public void onAdLoadFailed(IronSourceError error) {
            loading = false;
            if (listener != null) listener.OnAdFail(adKey, error.getErrorMessage());
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            TenjinSDK.trackAdImpression(adInfo);
            if (listener != null) listener.OnAdImpression(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Reward, customData));
        }

        @Override
        public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
            showing = false;
            if (listener != null) listener.OnAdImpressionFaild(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Reward, customData), error.getErrorMessage());
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            if (listener != null) listener.OnAdClick(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Reward, customData));
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            // Set before OnReward so that onAdClosed can pass the reward flag on to OnAdClose.
            rewarded = true;
            if (listener != null) listener.OnReward(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Reward, customData));
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            // Cleared so that the next load does not replay the info of the ad just shown.
            IronSourceManager.readyAdInfo = null;
            showing = false;
            if (listener != null) listener.OnAdClose(adKey, AdReportHelper.createReportInfo(adInfo, TpAdType.Reward, customData), rewarded);
        }
    };

    @Override
    public boolean IsADLoading(String key, String group) {
        // Key checks call key.equals, so a null key throws; the group argument plays no part in
        // these checks.
        return loading && key.equals(adKey);
    }

    @Override
    public boolean IsAdLoaded(String key, String group) {
        // Loaded means LevelPlay is initialized, the key is the one that loaded last, and
        // LevelPlay reports a rewarded video as available.
        return IronSourceManager.isInitialized() && key.equals(adKey) && IronSource.isRewardedVideoAvailable();
    }

    @Override
    public boolean IsAdShowing(String key, String group) {
        return showing && key.equals(adKey);
    }

    @Override
    public void LoadAD(Activity activity, String key, String group, String customJson, ViewGroup viewGroup, IAdListener listener) {
        // Before init, the failure goes to the caller's listener without changing the stored key
        // or listener.
        if (!IronSourceManager.isInitialized()) {
            if (listener != null) listener.OnAdFail(key, "LevelPlay Not Inited");
            return;
        }
        this.adKey = key;
        this.listener = listener;
        this.customData = customJson == null ? "" : customJson;
        // Installed on every load, so LevelPlay's callbacks reach this adapter and the listener
        // just stored.
        IronSource.setLevelPlayRewardedVideoManualListener(rewardedListener);
        if (listener != null) listener.OnAdGroupLoadStart(key);
        if (IronSource.isRewardedVideoAvailable()) {
            // An available video is reported through onAdReady with the cached info, which is null
            // if no earlier onAdReady stored one. In this case loading is never set to true.
            rewardedListener.onAdReady(IronSourceManager.readyAdInfo);
            return;
        }
        loading = true;
        IronSource.loadRewardedVideo();
    }

    @Override
    public void ShowAD(Activity activity, String key, String group, ViewGroup viewGroup) {
        // Showing requires the same checks as IsAdLoaded; rewarded is reset so that a previous
        // show's reward does not carry into this close.
        if (!IsAdLoaded(key, group)) return;
        showing = true;
        rewarded = false;
        IronSource.showRewardedVideo();
    }

    @Override
    public void CloseAD(String key, String group) {
    }
}
