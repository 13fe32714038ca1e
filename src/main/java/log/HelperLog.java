/*
 * Writes debug text to Android's logcat under the fixed tag AppHelper.
 */
package log;

import android.util.Log;

public abstract class HelperLog {

    public static void logDebug(String debugLog) {
        Log.d("AppHelper", debugLog);
    }


}
