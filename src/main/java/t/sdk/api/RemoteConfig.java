package t.sdk.api;

import java.util.HashMap;
import java.util.Map;

import t.sdk.tp.logic.model.FusingInfo;

/**
 * The ad SDK config: network ids and keys ("prefix@value" lists split by ':'), the waterfalls per ad
 * group name and key, and the daily limits per group key or unit id.
 */
public class RemoteConfig {
    public String AppID;
    public String AppKey;
    public String mediation_discount;
    public boolean enableLog;
    public String userId = "";
    public Map<String, Map<String, RemoteInfo>> RemoteInfos = new HashMap<>();
    public Map<String, FusingInfo> FusingInfos = new HashMap<>();
    public Object securitConfig;
    public DefaultSplash SplashInfo;

    /**
     * Null when the key has no limits of its own (the defaults apply).
     */
    public FusingInfo GetFusingInfo(String key) {
        return FusingInfos == null ? null : FusingInfos.get(key);
    }
}
