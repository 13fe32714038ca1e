// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader): loads the openpnp desktop natives.
package org.opencv.android;

public class OpenCVLoader {
    /** Loads OpenCV's native library; false when it can't be loaded here. */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            android.util.Log.w("OpenCV", "native library not loaded", e);
            return false;
        }
    }
}
