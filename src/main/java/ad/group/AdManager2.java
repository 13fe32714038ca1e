/*
 * Parses colon-separated credential strings for each ad library, starts each library that has both
 * an id and a key, and records which libraries are enabled and which ad model each one serves for
 * each ad type. All state is static and shared. init must run first: it fills enabledTypes, then
 * calls registerModels, which fills models only for enabled libraries, and only then sets inited.
 * getModel and isEnabled read that state afterwards. onResume and checkSecurity rerun the security
 * check, whose callback stores its result in securityBan.
 */
package ad.group;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.ad.max.MaxMgr;
import t.sdk.tp.logic.model.ADConstant;
import t.sdk.tp.logic.model.AdLibType;
import t.sdk.tp.logic.model.TpAdType;
import t.securit.api.SecuritApi;

public abstract class AdManager2 {
    public static boolean inited;
    /**
     * Maps library to ad type to model. It is filled only through putModel, so a missing entry
     * means the library returned no model for that type.
     */
    public static Map<AdLibType, Map<TpAdType, iAdModel>> models;
    /**
     * Holds the libraries whose start call ran in the last init. Every per-library branch in this
     * class goes through isEnabled, which checks membership here.
     */
    public static List<AdLibType> enabledTypes;

    /**
     * Returns null when either the library or the ad type has no entry, so callers must handle
     * null.
     */
    public static iAdModel getModel(AdLibType libType, TpAdType adType) {
        if (models.containsKey(libType) && models.get(libType).containsKey(adType)) {
            return models.get(libType).get(adType);
        }
        return null;
    }

    /**
     * Written by the security check callback and read by other code. It stays false until the
     * callback reports.
     */
    public static boolean securityBan = false;

    public static void setSecurityBan(Boolean securityBan) {
        AdManager2.securityBan = securityBan;
        Logger.logDebug(String.format("isSecurityBan:%s", securityBan));
    }

    /**
     * Collects the values parsed for one library. weight stays 1.0 unless the weights string has
     * an entry for that library.
     */
    public static class AdConfigEntry {
        public String appId;
        public String appKey;
        public float weight = 1.0f;
    }

    static {
        inited = false;
        models = new HashMap<>();
        enabledTypes = new ArrayList<>();
    }

    /**
     * Needs enabledTypes already filled. For each ad type except NONE, it asks each enabled
     * library for its model and stores the non-null ones. A repeat call overwrites entries but
     * never removes any.
     */
    public static void registerModels() {
        for (TpAdType adType : TpAdType.values()) {
            if (adType == TpAdType.NONE) continue;
            if (isEnabled(AdLibType.TopOn)) {
                AdLibType libType = AdLibType.TopOn;
                putModel(libType, adType, AdInfoUtil.getAdModel(adType));
            }
            if (isEnabled(AdLibType.Max)) {
                AdLibType libType = AdLibType.Max;
                putModel(libType, adType, MaxMgr.GetModel(adType));
            }
            if (isEnabled(AdLibType.LevelPlay)) {
                AdLibType libType = AdLibType.LevelPlay;
                putModel(libType, adType, IronSourceManager.getAdModel(adType));
            }
            if (isEnabled(AdLibType.Kwai)) {
                AdLibType libType = AdLibType.Kwai;
                putModel(libType, adType, KwaiSdkManager.getAdModel(adType));
            }
            if (isEnabled(AdLibType.Admob)) {
                AdLibType libType = AdLibType.Admob;
                putModel(libType, adType, AdmobMgr.getAdModel(adType));
            }
        }
    }

    /**
     * Parses the JSON text into a raw Map and passes it on to AdInfoUtil.
     */
    public static void initCustomMap(String customMapJson) {
        Map customMap = JsonUtils2.fromJson(customMapJson, Map.class);
        Logger.log("AdManager", "initCustomMap: customMapJson:" + customMapJson + " customMap:" + customMap);
        AdInfoUtil.setCustomMap(customMap);
    }

    public static void init(String appIds, String appKeys, String weights, boolean isDebug, Context context) {
        // Skips only after a completed init in which every enabled library reports ready, so a
        // repeat call retries while any library is still pending.
        if (shouldSkipInit()) {
            return;
        }

        Logger.enabled = isDebug;
        checkSecurity();

        // Cleared before the input check, so missing ids or keys leave no library enabled and
        // inited unchanged.
        enabledTypes.clear();
        if (AdUtils.isEmpty(appIds) || AdUtils.isEmpty(appKeys)) {
            Logger.logError("TpAd Cfg Error: appid or appkey is null");
            return;
        }
        // Entries are split on ':' and each is either 'prefix@value' or a bare value. For example,
        // "abc:p@def" gives TopOn the id abc and gives the library that ADConstant.getLibType
        // returns for p the id def. Entries with more than one '@' are skipped.
        String[] ids = appIds.split(":");
        Map<AdLibType, AdConfigEntry> idMap = new HashMap<>();
        for (String id : ids) {
            String[] tmpArr = id.split("@");
            if (tmpArr.length != 2 && tmpArr.length != 1) continue;
            AdLibType libType = (tmpArr.length == 1)
                    ? AdLibType.TopOn
                    : ADConstant.getLibType(tmpArr[0]);
            String appId = tmpArr[tmpArr.length - 1];

            if (!idMap.containsKey(libType)) {
                idMap.put(libType, new AdConfigEntry());
            }
            // A later entry for the same library overwrites an earlier one.
            idMap.get(libType).appId = appId;
        }
        // Keys use the same format. A library that has only a key still gets an entry, but the
        // start loop skips it because its id is empty.
        String[] keys = appKeys.split(":");
        for (String id : keys) {
            String[] tmpArr = id.split("@");
            if (tmpArr.length != 2 && tmpArr.length != 1) continue;
            AdLibType libType = (tmpArr.length == 1)
                    ? AdLibType.TopOn
                    : ADConstant.getLibType(tmpArr[0]);
            String appKey = tmpArr[tmpArr.length - 1];

            if (!idMap.containsKey(libType)) {
                idMap.put(libType, new AdConfigEntry());
            }
            idMap.get(libType).appKey = appKey;
        }
        if (AdUtils.isEmpty(weights)) {
            // Applies only when no weights are given. It sets the weight for the kw prefix and
            // leaves every other library at 1.0.
            weights = "kw@" + 0.7;
        }
        String[] weightArr = weights.split(":");
        for (String id : weightArr) {
            String[] tmpArr = id.split("@");
            if (tmpArr.length != 2 && tmpArr.length != 1) continue;
            AdLibType libType = (tmpArr.length == 1)
                    ? AdLibType.TopOn
                    : ADConstant.getLibType(tmpArr[0]);
            String weight = tmpArr[tmpArr.length - 1];

            if (!idMap.containsKey(libType)) {
                idMap.put(libType, new AdConfigEntry());
            }
            // A non-numeric weight makes Float.parseFloat throw NumberFormatException. This aborts
            // init before any library starts and before inited is set.
            idMap.get(libType).weight = Float.parseFloat(weight);
        }
        // HashMap iteration gives no fixed start order. Max and LevelPlay receive only the key,
        // Kwai only the id, and TopOn and Admob both.
        for (Map.Entry<AdLibType, AdConfigEntry> entry : idMap.entrySet()) {
            AdConfigEntry value = entry.getValue();
            if (AdUtils.isEmpty(value.appId) || AdUtils.isEmpty(value.appKey)) {
                continue;
            }
            switch (entry.getKey()) {
                case Max:
                    MaxMgr.Init(value.appKey, value.weight, isDebug, context);
                    break;
                case TopOn:
                    AdInfoUtil.init(value.appId, value.appKey, value.weight, isDebug, context);
                    break;
                case Admob:
                    AdmobMgr.init(value.appId, value.appKey, value.weight, isDebug, context);
                    break;
                case Kwai:
                    KwaiSdkManager.init(value.appId, value.weight, isDebug);
                    break;
                case LevelPlay:
                    IronSourceManager.init(value.appKey, value.weight, isDebug, context);
                    break;
            }
            // Added after the switch, whichever case ran.
            enabledTypes.add(entry.getKey());
        }
        // Must follow the loop, because registerModels consults isEnabled for every library.
        registerModels();
        inited = true;
    }

    /**
     * Runs the chosen library's integration self-check. Kwai has no case, so it does nothing here.
     */
    public static void checkIntegration(AdLibType libType) {
        switch (libType) {
            case TopOn:
                AdInfoUtil.checkIntegration();
                break;
            case LevelPlay: {
                IronSourceManager.validateIntegration();
                break;
            }
            case Max: {
                MaxMgr.IntegrationChecking();
                break;
            }
            case Admob: {
                AdmobMgr.checkIntegration();
                break;
            }
        }
    }

    /**
     * Returns false until the first full init. After that, a disabled library counts as
     * initialized, so the result is true only when each of Max, TopOn, LevelPlay and Admob is
     * disabled or ready. Kwai counts only through the Admob fallback.
     */
    public static boolean shouldSkipInit() {
        if (!inited) {
            return false;
        }
        boolean maxInited = true;
        if (isEnabled(AdLibType.Max)) {
            maxInited = MaxMgr.hasInited();
        }
        boolean topOnInited = true;
        if (isEnabled(AdLibType.TopOn)) {
            topOnInited = AdInfoUtil.initialized;
        }
        boolean levelplayInited = true;
        if (isEnabled(AdLibType.LevelPlay)) {
            levelplayInited = IronSourceManager.isInitialized();
        }
        // For example, with TopOn and Kwai enabled and Kwai not yet ready, admobInited becomes
        // false, so the result is false even when TopOn is ready.
        boolean kwaiInited = true;
        if (isEnabled(AdLibType.Kwai)) {
            kwaiInited = KwaiSdkManager.isInitialized();
        }
        // without Admob, the Kwai state counts in its place
        boolean admobInited = kwaiInited;
        if(isEnabled(AdLibType.Admob)) {
            admobInited = AdmobMgr.inited;
        }
        return maxInited && topOnInited && levelplayInited && admobInited;
    }

    /**
     * Drops null models so that a library without a given ad type leaves no entry. The inner map
     * is created on first use.
     */
    public static void putModel(AdLibType libType, TpAdType adType, iAdModel adModel) {
        if (adModel == null) {
            return;
        }
        if (!models.containsKey(libType)) {
            models.put(libType, new HashMap<>());
        }
        models.get(libType).put(adType, adModel);
    }

    /**
     * Resumes LevelPlay only when it is enabled, and reruns the security check on every call.
     */
    public static void onResume() {
        if (isEnabled(AdLibType.LevelPlay)) {
            IronSourceManager.resume();
        }
        checkSecurity();
    }

    /**
     * Passes the top activity, setSecurityBan as the result callback, and the remote security
     * config as JSON. When no config or no security section is loaded, it passes null instead.
     */
    public static void checkSecurity() {
        SecuritApi.CheckRootOrScript(ActivityUtils.getTopActivity(), AdManager2::setSecurityBan,
                RemoteConfigHolder.getConfig() == null
                        || RemoteConfigHolder.getConfig().securitConfig == null
                        ? null
                        : GsonUtils.toJson(RemoteConfigHolder.getConfig().securitConfig));
    }

    /**
     * Pauses LevelPlay when it is enabled and does nothing otherwise.
     */
    public static void preloadLevelPlay() {
        if (isEnabled(AdLibType.LevelPlay)) {
            IronSourceManager.pause();
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * Scans the list; true only for libraries started by the last init.
     */
    public static boolean isEnabled(AdLibType libType) {
        return enabledTypes.contains(libType);
    }
}
