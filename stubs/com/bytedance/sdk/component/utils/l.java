// Stand-in for the Pangle SDK's log helper (component.utils.l).
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class l {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
