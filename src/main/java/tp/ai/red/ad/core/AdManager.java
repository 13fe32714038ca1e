package tp.ai.red.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.EnumMap;
import java.util.Map;

import ad.AdListener2;
import msg.bus.MsgBus;
import t.sdk.tp.helper.TpSDKDataMgr;
import tp.ai.common.msg.impl.AdType;
import tp.ai.common.msg.impl.NativeAdUIType;
import tp.ai.red.ad.model.CustomData;
import tp.ai.red.ad.tpsdk.TpApi;
import tp.ai.utils.Callback.TpAction;
import utils.AppLog;

/**
 * What the screens ask of ads: one AdListener2 per AdType on the waterfall (TpApi). A full-screen
 * show always ends in the caller's close or error callback, so the screen moves on either way.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    private final Map<AdType, AdListener2> clients = new EnumMap<>(AdType.class);
    /** A full-screen ad (interstitial, reward, app open) is on screen. */
    private boolean showing;
    /** Whether the last closed full-screen ad granted its reward. */
    private boolean rewardEarned;

    public static AdManager GetSingleton() {
        return instance;
    }

    public AdListener2 client(AdType adType) {
        AdListener2 client = clients.get(adType);
        if (client == null) {
            client = new AdListener2();
            client.bindAdType(adType);
            clients.put(adType, client);
        }
        return client;
    }

    public boolean IsShowing() {
        return showing;
    }

    // ---- loads ----

    private void load(Activity activity, AdType adType, String customData, ViewGroup container, TpAction.Action<Boolean> onLoad) {
        if (!TpApi.GetSingleton().HasGroup(adType)) {
            if (onLoad != null) onLoad.Invoke(false);
            return;
        }
        client(adType).load(activity,
                (s, s1) -> { if (onLoad != null) onLoad.Invoke(true); },
                null,
                (s, s1, error) -> { if (onLoad != null) onLoad.Invoke(false); },
                new CustomData(customData), container);
    }

    public void LoadInt(Activity activity, TpAction.Action<Boolean> onLoad) {
        load(activity, AdType.Interstitial, "", null, onLoad);
    }

    public void LoadIntNative(Activity activity, TpAction.Action<Boolean> onLoad) {
        load(activity, AdType.InterstitialNative, "", null, onLoad);
    }

    public void LoadReward(Activity activity, TpAction.Action<Boolean> onLoad) {
        load(activity, AdType.Reward, "", null, onLoad);
    }

    /**
     * MREC loads hand the layout name (uiType) to the adapters as their custom data.
     */
    public void LoadNative(Activity activity, AdType adType, NativeAdUIType uiType, TpAction.Action<Boolean> onLoad, ViewGroup container) {
        load(activity, adType, uiType == null ? "" : uiType.name(), container, onLoad);
    }

    public boolean IsNativeReady(AdType adType) {
        return TpApi.GetSingleton().IsAvaiable(adType);
    }

    // ---- full-screen shows ----

    /**
     * Shows the interstitial of a placement if one is loaded, else the interstitial-native one;
     * onClose after the ad closes, onError when none is ready or it fails to show; onFinish after
     * either. The used type is loaded again for the next placement.
     */
    public void ShowIntAll(Activity activity, String placement, TpAction.ActionVoid onClose, TpAction.ActionString onError, TpAction.ActionVoid onFinish) {
        TpSDKDataMgr.AddAdShowCnt(AdType.Interstitial.name());
        AdType adType = TpApi.GetSingleton().IsAvaiable(AdType.Interstitial) ? AdType.Interstitial
                : TpApi.GetSingleton().IsAvaiable(AdType.InterstitialNative) ? AdType.InterstitialNative : null;
        if (adType == null) {
            AppLog.logInfo("ShowIntAll " + placement + ": no ad ready");
            LoadInt(activity, null);
            if (onError != null) onError.Invoke("no ad ready");
            if (onFinish != null) onFinish.Invoke();
            return;
        }
        showFullScreen(activity, adType, () -> {
            if (onClose != null) onClose.Invoke();
            if (onFinish != null) onFinish.Invoke();
        }, error -> {
            if (onError != null) onError.Invoke(error);
            if (onFinish != null) onFinish.Invoke();
        });
    }

    public void ShowInt(Activity activity, String placement, TpAction.ActionVoid onClose, TpAction.Action<Boolean> onFinish) {
        showOne(activity, AdType.Interstitial, placement, onClose, onFinish);
    }

    public void ShowIntNative(Activity activity, String placement, TpAction.ActionVoid onClose, TpAction.Action<Boolean> onFinish) {
        showOne(activity, AdType.InterstitialNative, placement, onClose, onFinish);
    }

    public void ShowReward(Activity activity, String placement, TpAction.ActionVoid onClose, TpAction.Action<Boolean> onFinish) {
        showOne(activity, AdType.Reward, placement, onClose, onFinish);
    }

    /**
     * onFinish gets whether the ad was shown (after its close; for a reward, whether it was earned) or not.
     */
    private void showOne(Activity activity, AdType adType, String placement, TpAction.ActionVoid onClose, TpAction.Action<Boolean> onFinish) {
        TpSDKDataMgr.AddAdShowCnt(adType.name());
        if (!TpApi.GetSingleton().IsAvaiable(adType)) {
            AppLog.logInfo("Show " + adType + " " + placement + ": no ad ready");
            if (onFinish != null) onFinish.Invoke(false);
            return;
        }
        showFullScreen(activity, adType, () -> {
            if (onClose != null) onClose.Invoke();
            if (onFinish != null) onFinish.Invoke(adType != AdType.Reward || rewardEarned);
        }, error -> {
            if (onFinish != null) onFinish.Invoke(false);
        });
    }

    /**
     * closed runs after the ad closes, failed when it could not be shown; the type loads again.
     */
    private void showFullScreen(Activity activity, AdType adType, TpAction.ActionVoid closed, TpAction.ActionString failed) {
        showing = true;
        client(adType).show(activity,
                (s, s1, info, rewarded) -> {
                    showing = false;
                    rewardEarned = Boolean.TRUE.equals(rewarded);
                    closed.Invoke();
                    load(activity, adType, "", null, null);
                },
                null,
                (s, s1, info, error) -> {
                    showing = false;
                    failed.Invoke(String.valueOf(error));
                    load(activity, adType, "", null, null);
                },
                (s, s1, info) -> MsgBus.post("AD_Click"), null, null);
    }

    // ---- view ads (MREC, banner) ----

    /**
     * Shows a loaded MREC ad into the container; false when none is ready.
     */
    public boolean ShowNative(Activity activity, AdType adType, TpAction.ActionVoid onClose, TpAction.Action<Boolean> onFinish, ViewGroup container) {
        TpSDKDataMgr.AddAdShowCnt(adType.name());
        if (!TpApi.GetSingleton().IsAvaiable(adType)) {
            return false;
        }
        client(adType).show(activity,
                (s, s1, info, rewarded) -> { if (onClose != null) onClose.Invoke(); },
                null, null, (s, s1, info) -> MsgBus.post("AD_Click"), null, container);
        if (onFinish != null) onFinish.Invoke(true);
        return true;
    }

    public void HideNative(Activity activity, AdType adType, NativeAdUIType uiType, ViewGroup container) {
        TpApi.GetSingleton().Close(adType);
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Shows the banner in the container, loading one first when none is ready.
     */
    public void ReshowBanner(Activity activity, ViewGroup container) {
        if (container == null) return;
        TpSDKDataMgr.AddAdShowCnt(AdType.Banner.name());
        if (TpApi.GetSingleton().IsAvaiable(AdType.Banner)) {
            client(AdType.Banner).show(activity, null, null, null, (s, s1, info) -> MsgBus.post("AD_Click"), null, container);
            return;
        }
        load(activity, AdType.Banner, "", container, loaded -> {
            if (loaded && !activity.isFinishing()) {
                client(AdType.Banner).show(activity, null, null, null, (s, s1, info) -> MsgBus.post("AD_Click"), null, container);
            }
        });
    }
}
