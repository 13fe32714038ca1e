package remote;

import android.content.Context;

/**
 * Remote config of the app. No remote config service is reachable here: nothing is fetched, the
 * config text stays empty and ProductMgr keeps the bundled product.json.
 */
public abstract class RemoteConfigUtils {
    private static String appConfig = "";

    /** Runs onDone once the remote config is settled (at once: there is nothing to fetch). */
    public static void finish(Context context, Runnable onDone) {
        onDone.run();
    }

    /** The remote app config text, empty when there is none. */
    public static String getAppConfig() {
        return appConfig;
    }
}
