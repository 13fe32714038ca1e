// Stand-in for OpenCV's org.opencv.android.Utils (not in the served desktop OpenCV): copies a Bitmap's pixels into a Mat.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    /** Makes mat the bitmap's size, CV_8UC4, and fills it with the pixels in R, G, B, A order. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            rgba[i * 4] = (byte) Color.red(color);
            rgba[i * 4 + 1] = (byte) Color.green(color);
            rgba[i * 4 + 2] = (byte) Color.blue(color);
            rgba[i * 4 + 3] = (byte) Color.alpha(color);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }
}
