/*
 * Keeps Kwai settings in static fields and starts the network. SetUserId must run before Init,
 * because Init passes the userId it reads at call time to KwaiNetwork.init and then stores the
 * result in inited.
 */
package tp.ad.kwai.api;

import tp.ad.kwai.net.KwaiNetwork;
import t.sdk.api.Callback;

/**
 * Start-up of the Kwai network for this app.
 */
public abstract class KwaiSDK {
    public static String userId = "";
    public static boolean enableLog;
    public static boolean inited;

    public static void SetUserId(String id) {
        // A null id becomes the empty string, so userId is never null.
        userId = id == null ? "" : id;
    }

    public static void SetEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void Init(String appId, Callback.WithBoolean callback) {
        KwaiNetwork.init(appId, userId, ok -> {
            // inited holds the latest init result, so a failed later init turns it back to false.
            inited = ok;
            if (callback != null) callback.OnCall(ok);
        });
    }
}
