/*
 * Declares what a client can do once setup succeeds: start and cancel scans, delete a file,
 * request and refresh access to Android data folders, set a big-file threshold and set a timeout.
 * Each startXScan has a cancelXScan of the same name, and startScan pairs with the unsuffixed
 * cancel. Results come back through the callback passed to each start method.
 */
package com.cloud.cleanjunksdk.task;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

/**
 * The scan handle that CheckSdkCallback.onSuccess hands to the app; app.install.JunkCleaner implements it.
 */
public interface Clean {
    void cancel();
    void cancelAPKScan();
    void cancelAdScan();
    void cancelAppCacheScan();
    void cancelAudioScan();
    void cancelBigFileScan();
    void cancelCacheForOneScan();
    void cancelDocScan();
    void cancelLogScan();
    void cancelPhotoScan();
    void cancelResidualScan();
    void cancelScreenshotScan();
    void cancelSimilarScan();
    void cancelThumbnailScan();
    void cancelTmpScan();
    void cancelVideoScan();
    boolean delete(File file);
    void startAPKScan(JunkScanCallback callback);
    void startAdScan(JunkScanCallback callback);
    void startAppCacheScan(JunkScanCallback callback);
    void startAudioScan(JunkScanCallback callback);
    void startBigFileScan(BigFileScanCallBack callback);
    /**
     * targets is a raw ArrayList, so the compiler does not check its element type. Results arrive
     * through CacheSpecificCallback rather than JunkScanCallback.
     */
    void startCacheForOneScan(ArrayList targets, CacheSpecificCallback callback);
    void startDocScan(JunkScanCallback callback);
    void startLogScan(JunkScanCallback callback);
    void startPhotoScan(JunkScanCallback callback);
    void startResidualScan(JunkScanCallback callback);
    void startScan(JunkScanCallback callback, boolean forceScan);
    void startScreenshotScan(JunkScanCallback callback);
    /**
     * This is the only start method that takes an extra int alongside its callback, which is a
     * SimilarScanCallBack rather than a JunkScanCallback.
     */
    void startSimilarScan(SimilarScanCallBack callback, int scanType);
    void startThumbnailScan(JunkScanCallback callback);
    void startTmpScan(JunkScanCallback callback);
    void startVideoScan(JunkScanCallback callback);
    boolean requestAndroidDataPermission(Activity activity);
    /**
     * The requestCode and Intent parameters match those of Activity.onActivityResult, which
     * follows the Activity-based request above.
     */
    boolean updateAndroidDataPermission(int requestCode, Intent data);
    void setBigFileThresholdValue(long threshold);
    void timeout(int millis);
}
