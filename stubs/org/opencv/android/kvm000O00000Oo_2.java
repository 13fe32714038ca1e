// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader) under the renamed names MyApp uses: loads the openpnp desktop natives.
package org.opencv.android;

public class kvm000O00000Oo_2 {
    /** initDebug: loads OpenCV's native library; false when it can't be loaded here. */
    public static boolean kvm0000O000000o() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            android.util.Log.w("OpenCV", "native library not loaded", e);
            return false;
        }
    }
}
