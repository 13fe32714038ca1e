/*
 * Converts dp to pixels using the application context's display density.
 */
package ui.round;

import android.content.Context;

import app.utils.AppHolder;

public abstract class DisplayUtil {
    public static final float dpToPx(float f) {
        Context instance = AppHolder.getAppContext();
        // Adding 0.5 rounds to the nearest pixel once the caller truncates to int; at density 1.5,
        // 3 dp gives 4.5 + 0.5 = 5.
        return (f * instance.getResources().getDisplayMetrics().density) + 0.5f;
    }
}
