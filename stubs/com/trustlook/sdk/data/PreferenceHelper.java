// Stand-in for the virus-scan SDK's preference reader (same file as SdkPrefs).
package com.trustlook.sdk.data;

import android.content.Context;

public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    public static String getString(Context context, String key, String def) {
        return SdkPrefs.prefs(context).getString(key, def);
    }
}
