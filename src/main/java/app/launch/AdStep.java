package app.launch;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sort.smart.cleandab.launch.step.ILaunchStep;

import ad.group.AdLogicManager;
import ad.group.AdUtils;
import ad.group.RemoteConfigHolder;
import tp.ai.red.ad.core.AdManager;
import tp.ai.red.ad.core.AdMsgHandler;
import tp.ai.red.ad.core.UserLifeCycleMgr;
import tp.ai.utils.Callback.TpAction;
import tp.ai.utils.ResUtils;
import utils.AppLog;
import utils.DeviceIds;

/**
 * Last launch step: starts the ad stack from the "adConfig" object of product.json (network ids
 * and keys, waterfalls, limits), the MsgAD handler and the resume ad. Without an ad config the app
 * runs without ads; the step always succeeds.
 */
public class AdStep implements ILaunchStep {
    private static boolean started;

    @Override
    public void DoStep(Context context, TpAction.Action<Boolean> callback) {
        if (!started) {
            started = true;
            AdMsgHandler.isnt().Init();
            UserLifeCycleMgr.inst().Init();
        }
        start(context, adConfigJson());
        // posted, so what the start-up queued on the main thread (the first loads) runs first
        ThreadUtils.getMainHandler().post(() -> callback.Invoke(true));
    }

    /**
     * Starts the waterfall once (later calls only preload). The networks need an Activity
     * (IronSource); the ads' user id is the app's unless the config names one; the first
     * interstitial is preloaded.
     */
    public static void start(Context context, String adConfigJson) {
        RemoteConfigHolder.getInstance().load(ok -> {
            if (AdUtils.isEmpty(RemoteConfigHolder.getConfig().userId)) {
                RemoteConfigHolder.getConfig().userId = DeviceIds.getUserId();
            }
            AdLogicManager.getInstance().init(context);
            if (context instanceof Activity) {
                AdManager.GetSingleton().LoadInt((Activity) context, null);
            }
        }, adConfigJson);
        AppLog.logInfo("AdStep ads started: " + AdLogicManager.getInstance().initialized);
    }

    static String adConfigJson() {
        try {
            String product = ResUtils.readAssetText("product.json");
            if (product == null || product.isEmpty()) return "";
            JsonElement adConfig = JsonParser.parseString(product).getAsJsonObject().get("adConfig");
            return adConfig instanceof JsonObject ? adConfig.toString() : "";
        } catch (RuntimeException e) {
            AppLog.logError("AdStep: no ad config: " + e);
            return "";
        }
    }
}
