/*
 * Holds the product configuration: defaults come from the bundled product.json asset, then a
 * remote config string is applied once the remote fetch completes. Config() returns the remote
 * values only after Init's callback has run; before that it hands back the asset defaults, or null
 * if Init was never called. The remote string is parsed as JSON directly or passed through
 * AesCrypto.decrypt first, and its ad section is always replaced with the local one.
 * CheckNextVersion combines the loaded version threshold with the GP-user flag.
 */
package com.sort.smart.cleandab.remote;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.sort.smart.cleandab.remote.model.AdConfig;
import com.sort.smart.cleandab.remote.model.AppConfig;

import remote.RemoteConfigUtils;

import utils.StringChecks;
import ad.group.AesCrypto;
import utils.DeviceIds;
import utils.AppLog;

import tp.ai.red.event.StrategyManager;
import tp.ai.utils.Callback.TpAction;
import tp.ai.utils.ProguardKeep;
import tp.ai.utils.ResUtils;
import tp.ai.utils.SingletonBase;

public class ProductMgr extends SingletonBase {
    /**
     * Returns the shared instance kept by SingletonBase.
     */
    public static ProductMgr inst() {
        return SingletonBase.getInstance(ProductMgr.class);
    }

    public static class ProductConfig implements ProguardKeep {
        public AppConfig appConfig;
        public AdConfig adConfig;
    }

    /**
     * Active config: the parsed remote config, or Default itself when parsing gave null; stays
     * null until Init's callback runs.
     */
    private ProductConfig _config;
    /**
     * Static defaults from the product.json asset, reassigned on each Init call that gets past the
     * hasInit check.
     */
    private static ProductConfig Default;

    /**
     * Set only inside the remote completion callback, so an Init call made before it fires reads
     * the asset again and registers another callback.
     */
    private boolean hasInit = false;

    // 当前版本达到 NextVersion 或是 GP 用户时返回 true, 测试设备始终返回 false
    public boolean CheckNextVersion() {
        // Integer.parseInt throws NumberFormatException if the version string is not numeric.
        int curr = Integer.parseInt(DeviceIds.getAppVersionNoDots());

        // With no loaded appConfig the result is false; e.g. curr 120 against NextVersion 115
        // gives true, while against the field's default of 999 it gives false.
        boolean result = Config() != null && Config().appConfig != null && curr >= Config().appConfig.NextVersion;
        boolean isgp = StrategyManager.inst().isGpUser();
        AppLog.logInfo("CheckNextVersion : ADLaunch : next = "
                + (Config() != null && Config().appConfig != null ? String.valueOf(Config().appConfig.NextVersion) : "null")
                + ", curr = " + curr + ", result = " + result + ", isgp = " + isgp);
        AppLog.logInfo("CheckNextVersion : deviceid = " + DeviceIds.advertisingId);

        // Either of the two listed advertising IDs forces false before the GP flag is considered.
        if (!StringChecks.isEmpty(DeviceIds.advertisingId)
                && (DeviceIds.advertisingId.equals("00000000-0000-4000-8000-000000000001")
                || DeviceIds.advertisingId.equals("00000000-0000-4000-8000-000000000002"))) {
            return false;
        }

        // Either condition suffices: curr 100 with NextVersion 999 still returns true for a GP
        // user.
        return result || isgp;
    }

    public void Init(Context context, final TpAction.Action<Boolean> callback) {
        // Repeat calls after completion report success at once without reloading anything.
        if (hasInit) {
            if (callback != null) {
                callback.Invoke(true);
            }
            return;
        }

        String localJson = ResUtils.readAssetText("product.json");
        AppLog.logInfo("RemoteStep localJson = " + localJson);
        Default = GsonUtils.fromJson(localJson, ProductConfig.class);
        // The callback runs after RemoteConfigUtils finishes; it sets hasInit and reports true
        // whether or not the remote string parsed.
        RemoteConfigUtils.finish(context, () -> {
            String result = RemoteConfigUtils.getAppConfig();
            AppLog.logInfo("RemoteStep result = " + result);

            // An empty remote string gives null here, so the asset defaults object becomes the
            // active config.
            _config = PhaseConfigStr(result);
            if (_config == null) {
                _config = Default;
            }

            AppLog.logInfo("RemoteStep _config = " + _config);

            // adconfig每次都从本地读
            _config.adConfig = Default.adConfig;
            AppLog.logInfo("RemoteStep _config.adConfig = " + _config.adConfig);

            hasInit = true;

            if (callback != null) {
                callback.Invoke(true);
            }
        });
    }

    /**
     * Returns null for empty input so Init falls back to Default; a string that is not JSON is
     * decrypted with AesCrypto before Gson parses it.
     */
    public ProductConfig PhaseConfigStr(String abconfig) {
        if (StringChecks.isEmpty(abconfig))
            return null;

        String json = abconfig;
        boolean isJson = StringChecks.isJson(abconfig);

        if (!isJson)
            json = AesCrypto.decrypt(abconfig);

        AppLog.logInfo("abconfig jsonStr \n" + JsonUtils.formatJson(json));

        return GsonUtils.fromJson(json, ProductConfig.class);
    }

    /**
     * Returns the active config if set, otherwise Default, which is null until Init has read the
     * asset.
     */
    public static ProductConfig Config() {
        return ProductMgr.inst()._config != null ? inst()._config : Default;
    }
}
