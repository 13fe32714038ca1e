/*
 * Holds the app's RemoteConfig in a singleton, filled from a JSON string that may arrive
 * AES-encrypted. getConfig returns null until load succeeds.
 */
package ad.group;

import t.sdk.api.Callback.WithBoolean;
import t.sdk.api.RemoteConfig;

public class RemoteConfigHolder {
    public static final RemoteConfigHolder INSTANCE = new  RemoteConfigHolder();
    public  RemoteConfig config;
    public final void parseConfig(String configStr) {
        // Any text not starting with "{" is treated as encrypted and decrypted before parsing.
        if (!configStr.startsWith("{")) {
            configStr = AesCrypto.decrypt(configStr);
        }
        config = JsonUtils2.fromJson(configStr, RemoteConfig.class);
    }
    public  void load(WithBoolean l, String configStr) {
        // An empty string leaves config unchanged and never calls l back.
        if (!AdUtils.isEmpty(configStr)) {
            parseConfig(configStr);
            l.OnCall(true);
        }
    }

    static public RemoteConfig getConfig() {
        return getInstance().config;
    }
    static public RemoteConfigHolder getInstance() {
        return INSTANCE;
    }
}
