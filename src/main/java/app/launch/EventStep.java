package app.launch;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sort.smart.cleandab.launch.step.ILaunchStep;

import tp.ai.common.data.KeyConfig;
import tp.ai.red.event.tenjin.TenjinSDK;
import tp.ai.red.event.think.ThinkSDK;
import tp.ai.utils.Callback.TpAction;
import tp.ai.utils.ResUtils;
import utils.AppLog;

/**
 * Fourth launch step: starts the analytics (ThinkingData) with the "keyConfig" object of
 * product.json, after the device step has set the advertising id, and hands its Tenjin key on for
 * the Tenjin start-up on the main screen. Without keys nothing is tracked; the step goes on either
 * way.
 */
public class EventStep implements ILaunchStep {
    @Override
    public void DoStep(Context context, TpAction.Action<Boolean> callback) {
        String keys = keyConfigJson();
        KeyConfig keyConfig = GsonUtils.fromJson(keys, KeyConfig.class);
        if (keyConfig != null) TenjinSDK.SetApiKey(keyConfig.TENJIN_KEY);
        ThinkSDK.inst().Init(context, keys, () -> ThreadUtils.runOnUiThread(() -> callback.Invoke(true)));
    }

    static String keyConfigJson() {
        try {
            JsonElement keys = JsonParser.parseString(ResUtils.readAssetText("product.json"))
                    .getAsJsonObject().get("keyConfig");
            return keys == null ? "" : keys.toString();
        } catch (RuntimeException e) {
            AppLog.logError("EventStep: no key config: " + e);
            return "";
        }
    }
}
