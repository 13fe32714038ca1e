/*
 * Connects one ad type to the TpApi singleton. bindAdType records the type and registers this
 * object as that type's listener, so it must run before load, show, isAvailable or close, since
 * each of them passes adType on. load and show store the caller's callbacks in public fields and
 * then ask the SDK to act. The SDK later calls the On* methods. Each one logs the event with the
 * type and placement, then forwards its arguments to the matching stored callback, and skips the
 * callback when it is null. Stored callbacks stay in place until the next load or show overwrites
 * them.
 */
package ad;

import android.app.Activity;
import android.view.ViewGroup;

import utils.AppLog;

import t.sdk.api.ITpAdListener;

import tp.ai.common.msg.impl.AdType;
import tp.ai.red.ad.model.CustomData;
import tp.ai.red.ad.tpsdk.TpApi;
import tp.ai.utils.Callback.TpAction;

public class AdListener2 implements ITpAdListener {
    public AdType adType;

    public TpAction.Action2 onLoadCallback;
    public TpAction.Action3 onFailCallback;
    public TpAction.Action2 onGroupLoadStartCallback;
    public TpAction.Action3 onImpressionCallback;
    public TpAction.Action3 onRewardCallback;
    public TpAction.Action4 onCloseCallback;
    public TpAction.Action3 onClickCallback;
    public TpAction.Action4 onDismissCallback;

    public void bindAdType(AdType adType) {
        this.adType = adType;
        // This registration is what routes the SDK's events for this ad type into the On* methods
        // below.
        TpApi.GetSingleton().SetAdListener(adType, this);
    }

    public void load(Activity activity, TpAction.Action2 onLoadCallback, TpAction.Action2 onGroupLoadStartCallback, TpAction.Action3 onFailCallback, CustomData customData, ViewGroup viewGroup) {
        // The callbacks are stored before Load, so a load event raised during that call already
        // finds them.
        this.onLoadCallback = onLoadCallback;
        this.onFailCallback = onFailCallback;
        this.onGroupLoadStartCallback = onGroupLoadStartCallback;
        TpApi.GetSingleton().Load(activity, adType, customData, viewGroup);
    }

    public void show(Activity activity, TpAction.Action4 onCloseCallback, TpAction.Action3 onImpressionCallback, TpAction.Action4 onDismissCallback, TpAction.Action3 onClickCallback, TpAction.Action3 onRewardCallback, ViewGroup viewGroup) {
        // The callbacks are set before Show, so impression, click, reward, close or failure events
        // raised during the call reach the new handlers.
        this.onImpressionCallback = onImpressionCallback;
        this.onRewardCallback = onRewardCallback;
        this.onCloseCallback = onCloseCallback;
        this.onClickCallback = onClickCallback;
        this.onDismissCallback = onDismissCallback;
        TpApi.GetSingleton().Show(activity, adType, viewGroup);
      }

    public boolean isAvailable() {
        return TpApi.GetSingleton().IsAvaiable(adType);
    }

    public void close() {
        TpApi.GetSingleton().Close(adType);
    }

    @Override
    public void OnAdClick(String s, String s1, String adInfoStr) {
        AppLog.logInfo("AdClent"+" ["+adType+"]" + "["+s+"]" + " " + "OnAdClick" + ":" + s1 + "," + "adInfoStr" + ":" + adInfoStr);
        if (null != onClickCallback) {
            onClickCallback.Invoke(s, s1, adInfoStr);
        }
    }

    @Override
    public void OnAdClose(String s, String s1, String adInfoStr, boolean b) {
        // The boolean b is not logged, but it is forwarded unchanged as the fourth callback
        // argument.
        AppLog.logInfo("AdClent"+" ["+adType+"]" + "["+s+"]" + " " + "OnAdClose" + ":" + s1 + " " + "," + "adInfoStr" + ":" + adInfoStr);
        if (null != onCloseCallback) {
            onCloseCallback.Invoke(s, s1, adInfoStr, b);
        }
    }

    @Override
    public void OnAdFail(String s, String s1, String error) {
        AppLog.logInfo("AdClent"+" ["+adType+"]" + "["+s+"]" + " " + "OnAdFail" + ":" + s1 + " " + "error" + ": " + error);
        if (null != onFailCallback) {
            onFailCallback.Invoke(s, s1, error);
        }
    }

    @Override
    public void OnAdGroupLoadStart(String s, String s1) {
        // The log labels this event OnAdLoadStart rather than using the method name, so search
        // logs for that text.
        AppLog.logInfo("AdClent"+" ["+adType+"]" + "["+s+"]" + " " + "OnAdLoadStart" + ":" + s1);
        if (null != onGroupLoadStartCallback) {
            onGroupLoadStartCallback.Invoke(s, s1);
        }
    }

    @Override
    public void OnAdImpression(String s, String s1, String adInfoStr) {
        AppLog.logInfo("AdClent"+" ["+adType+"]" + "["+s+"]" + " " + "OnAdImpression" + ":" + s1 + "," + "adInfoStr" + ":" + adInfoStr);
        if (null != onImpressionCallback) {
            onImpressionCallback.Invoke(s, s1, adInfoStr);
        }
    }

    /**
     * A show that fails goes to the dismiss callback given with show.
     */
    @Override
    public void OnAdImpressionFaild(String s, String s1, String s2, String s3) {
        // The log prints only s3 as the error, while the dismiss callback receives all four
        // arguments in order.
        AppLog.logInfo("AdClent"+" ["+adType+"]" + "["+s+"]" + " " + "OnAdImpressionFaild" + ":" + s1 + " " + "error" + ": " + s3);
        if (null != onDismissCallback) {
            onDismissCallback.Invoke(s, s1, s2, s3);
        }
    }

    @Override
    public void OnAdLoad(String s, String s1, String s2) {
        // Only s and s1 reach the load callback, because it takes two arguments; s2 is not passed
        // on.
        AppLog.logInfo("AdClent"+" ["+adType+"]" + "["+s+"]" + " " + "OnAdLoad" + ":" + s1);
        if (null != onLoadCallback) {
            onLoadCallback.Invoke(s, s1);
        }
    }

    @Override
    public void OnReward(String s, String s1, String s2) {
        AppLog.logInfo("AdClent"+" ["+adType+"]" + "["+s+"]" + " " + "OnReward" + ":" + s1);
        if (null != onRewardCallback) {
            onRewardCallback.Invoke(s, s1, s2);
        }
    }
}
