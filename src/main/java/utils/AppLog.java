package utils;

import ad.group.Logger;

/**
 * Info and error lines of the app's modules, written through ad.group.Logger (off until enabled).
 */
public abstract class AppLog {
    public static void logInfo(String msg) {
        Logger.logDebug(msg);
    }

    public static void logError(String msg) {
        Logger.logError(msg);
    }
}
