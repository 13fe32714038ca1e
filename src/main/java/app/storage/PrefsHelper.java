/*
 * Reads and writes string values in one SharedPreferences file in private mode. Writes use commit,
 * so they are stored before the method returns, and the default is returned only when the key is
 * absent.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * preference 操作类
 */
public abstract class PrefsHelper {
    public static void putPreference(Context context, String str, String str2) {
        SharedPreferences.Editor edit = context.getSharedPreferences("trustlook_clean_cache_sdk_shared_pref", 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public static String getPreference(Context context, String str, String str2) {
        return context.getSharedPreferences("trustlook_clean_cache_sdk_shared_pref", 0).getString(str, str2);
    }
}
