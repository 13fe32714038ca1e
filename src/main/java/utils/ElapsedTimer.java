package utils;

import android.os.SystemClock;

public abstract class ElapsedTimer {
    /** Wall-clock time in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Seconds since the device booted. */
    public static long elapsedSeconds() {
        return SystemClock.elapsedRealtime() / 1000;
    }
}
