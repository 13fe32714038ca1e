/*
 * Coordinates a set of background junk-scanning tasks behind the Clean interface: it starts them,
 * times them out, cancels them and deletes chosen files. Every scan entry point except
 * startCacheForOneScan first calls CloudCleanClient.uploadAsync with scanTargets, and starts work
 * only in that call's finish callback. runScan then maps a numeric scan type to one or more
 * AsyncTasks that run in parallel on the thread pool executor. The tasks, the shared
 * JunkScanCallback and one CountDownTimer live in instance fields, so the timer and the cancel
 * methods act on whatever those fields hold at the time. Big-file, similar-picture and per-app
 * cache scans keep their own task and callback fields, and the timer does not cover them.
 */
package app.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.cloud.cleanjunksdk.ad.AdDatabaseHelper;
import com.cloud.cleanjunksdk.ad.AdJunkScanTask;
import com.cloud.cleanjunksdk.cache.CacheScanTask;
import com.cloud.cleanjunksdk.filescan.JunkFileScanTask;
import com.cloud.cleanjunksdk.residual.ResidualScanTask;
import com.cloud.cleanjunksdk.task.BigFileScanCallBack;
import com.cloud.cleanjunksdk.task.CacheSpecificCallback;
import com.cloud.cleanjunksdk.task.Clean;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cloud.cleanjunksdk.task.SimilarScanCallBack;
import com.cloud.cleanjunksdk.tools.Region;

import java.io.File;
import java.util.ArrayList;

import app.cache.scan.AppCacheTask;
import app.cache.scan.DocumentScanTask;
import app.cache.scan.MediaScanTask;
import app.cache.scan.ObsoleteThumbnailTask;
import app.cache.scan.PhotoScanTask;
import app.cache.scan.ScreenshotScanTask;
import app.cache.scan.VideoJunkScanTask;

import app.callback.ScanCallbackStub;

import velmeRix.BigFileScanTask;
import velmeRix.BigFileStats;

import app.picture.PicScanState;
import app.picture.SimilarScanTask;

import app.util.JunkCacheScanTask;

import app.storage.CloudCleanClient;
import app.storage.ExternalDataAccess;
import app.storage.PermissionUtils;

public final class JunkCleaner implements Clean {

    /**
     * Static, so each constructor call overwrites it for every instance; getContext,
     * getAppContext, delete and all task constructors read this one value.
     */
    public static Context appContext;
    public BigFileScanCallBack bigFileCallback;
    public JunkCacheScanTask cacheForOneScanTask;
    public CacheSpecificCallback cacheForOneCallback;
    public SimilarScanCallBack similarCallback;
    /**
     * Minimum size handed to BigFileScanTask; stays 0 until setBigFileThresholdValue is called.
     */
    public long bigFileThreshold;
    /**
     * Passed unchanged to every uploadAsync call; it starts as null.
     */
    public ArrayList scanTargets = null;
    /**
     * One timer shared by all runScan scans; restartTimeoutTimer replaces it, and cancel stops it.
     */
    public CountDownTimer timeoutTimer;
    public Region region;
    /**
     * Both the duration and the tick interval of the timeout timer; the constructor and
     * timeout(int) overwrite this default.
     */
    public int timeoutMillis = 60000;
    public BigFileScanTask bigFileScanTask;
    public SimilarScanTask similarScanTask;
    public VideoJunkScanTask videoTask;
    public MediaScanTask audioTask;
    public CacheScanTask appCacheTask;
    public PhotoScanTask photoScanTask;
    public ScreenshotScanTask screenshotScanTask;
    public ObsoleteThumbnailTask thumbnailScanTask;
    public DocumentScanTask docScanTask;
    public AppCacheTask appCacheScanTask;
    /**
     * The callback that receives onTimeOut; it holds whichever runScan call set it last, and is
     * nulled after a timeout or cancel so it is reported at most once.
     */
    public JunkScanCallback scanCallback;
    public ResidualScanTask residualScanTask;
    public AdJunkScanTask adScanTask;
    /**
     * Read only in the type-0 branch of runScan, where true adds the document, photo, screenshot,
     * thumbnail, audio and video tasks to the full scan.
     */
    public boolean forceScan = false;
    /**
     * Despite its name, this one field holds the JunkFileScanTask for .apk, .log and .tmp scans
     * and for the full scan, so each start replaces the previous reference.
     */
    public JunkFileScanTask apkScanTask;
    /**
     * The same instance serves the permission request and result methods and is handed to every
     * AppCacheTask, so any access it records is visible to those tasks.
     */
    public ExternalDataAccess permissionHelper = new ExternalDataAccess();

    /**
     * The timeout argument replaces the 60000 ms default; the context goes into the static field
     * shared by all instances.
     */
    public JunkCleaner(Context context, Region region, int timeout) {
        appContext = context;
        this.region = region;
        timeoutMillis = timeout;
    }

    public boolean verbose = false;

    @Override
    public final void cancel() {
        if (appCacheTask != null && appCacheTask.getStatus() == AsyncTask.Status.RUNNING) {
            appCacheTask.stopScan();
            appCacheTask.cancel(true);
        }
        if (adScanTask != null && adScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            adScanTask.cancel();
            adScanTask.cancel(true);
        }
        if (apkScanTask != null && apkScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            apkScanTask.cancel();
            apkScanTask.cancel(true);
        }
        if (residualScanTask != null && residualScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            // The database is closed before the interrupt, so the task cannot keep reading it
            // after cancellation.
            residualScanTask.closeDatabase();
            residualScanTask.cancel(true);
        }
        if (photoScanTask != null && photoScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            photoScanTask.cancel(true);
        }
        if (thumbnailScanTask != null && thumbnailScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            thumbnailScanTask.cancel(true);
        }
        if (docScanTask != null && docScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            docScanTask.cancel(true);
        }
        if (audioTask != null && audioTask.getStatus() == AsyncTask.Status.RUNNING) {
            audioTask.cancel(true);
        }
        if (videoTask != null && videoTask.getStatus() == AsyncTask.Status.RUNNING) {
            videoTask.cancel(true);
        }
        if (appCacheScanTask != null && appCacheScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            appCacheScanTask.cancel(true);
        }
        if (screenshotScanTask != null && screenshotScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            screenshotScanTask.cancel(true);
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (scanCallback != null) {
            scanCallback = null;
        }
    }


    @Override
    public final void cancelAPKScan() {
        if (apkScanTask != null && apkScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            apkScanTask.cancel();
            apkScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelAdScan() {
        if (adScanTask != null && adScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            adScanTask.cancel();
            adScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelAppCacheScan() {
        if (appCacheScanTask != null && appCacheScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            appCacheScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelAudioScan() {
        if (audioTask != null && audioTask.getStatus() == AsyncTask.Status.RUNNING) {
            audioTask.cancel(true);
        }
    }

    @Override
    public final void cancelBigFileScan() {
        if (bigFileScanTask != null && bigFileScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            bigFileScanTask.cancel();
            bigFileScanTask.cancel(true);
        }
        if (bigFileCallback != null) {
            bigFileCallback = null;
        }
    }

    @Override
    public final void cancelCacheForOneScan() {
        // abort() lets the task end its own work before cancel(true) interrupts the thread.
        if (cacheForOneScanTask != null && cacheForOneScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            cacheForOneScanTask.abort();
            cacheForOneScanTask.cancel(true);
        }
        if (cacheForOneCallback != null) {
            cacheForOneCallback = null;
        }
    }

    @Override
    public final void cancelDocScan() {
        if (docScanTask != null && docScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            docScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelLogScan() {
        if (apkScanTask != null && apkScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            apkScanTask.cancel();
            apkScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelPhotoScan() {
        if (photoScanTask != null && photoScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            photoScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelResidualScan() {
        if (residualScanTask != null && residualScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            residualScanTask.closeDatabase();
            residualScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelScreenshotScan() {
        if (screenshotScanTask != null && screenshotScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            screenshotScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelSimilarScan() {
        if (similarScanTask != null && similarScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            similarScanTask.cancelScan();
            similarScanTask.cancel(true);
        }
        if (similarCallback != null) {
            similarCallback = null;
        }
    }

    @Override
    public final void cancelThumbnailScan() {
        if (thumbnailScanTask != null && thumbnailScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            thumbnailScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelTmpScan() {
        if (apkScanTask != null && apkScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            apkScanTask.cancel();
            apkScanTask.cancel(true);
        }
    }

    @Override
    public final void cancelVideoScan() {
        if (videoTask != null && videoTask.getStatus() == AsyncTask.Status.RUNNING) {
            videoTask.cancel(true);
        }
    }

    @Override
    public final boolean delete(File file) {
        boolean deleted = false;

        // Paths outside Android/data use plain java.io deletion; anything containing that segment
        // goes through a DocumentFile instead.
        if (!file.getPath().contains("Android/data/")) {
            if (file.isFile()) {
                deleted = file.delete();
            }
        } else {
            // Files under Android/data are deleted through the storage access framework
            String documentUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata%2F" + file.getPath().split("Android/data/")[1].replace("/", "%2F");
            // The path part after "Android/data/" has its slashes encoded as %2F, so
            // /storage/emulated/0/Android/data/com.example/cache/a.tmp becomes a document id
            // ending in primary%3AAndroid%2Fdata%2Fcom.example%2Fcache%2Fa.tmp.
            DocumentFile documentFile = DocumentFile.fromSingleUri(JunkCleaner.appContext, Uri.parse(documentUri));
            if (documentFile.isFile()) {
                deleted = documentFile.delete();
            }
        }

        return deleted;
    }

    // scanType 0 runs the full scan, 1 to 12 run a single category
    public final void runScan(final JunkScanCallback callback, final int scanType) {
        // A new client is built on each call, so nothing starts until its uploadAsync finishes or
        // fails. Every branch below sets scanCallback, calls onStart, starts its task(s) on
        // THREAD_POOL_EXECUTOR so they run in parallel instead of one by one on the serial
        // default, and restarts the timeout.
        CloudCleanClient client = new CloudCleanClient(JunkCleaner.appContext, region);

        client.uploadAsync(scanTargets, new ScanCallbackStub() {
            @Override
            public void onScanFinish() {
                if (scanType == 1) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    appCacheScanTask = new AppCacheTask(JunkCleaner.getContext().getApplicationContext(), permissionHelper, callback);
                    appCacheScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 2) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    residualScanTask = new ResidualScanTask(callback);
                    residualScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 3) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    // Types 3, 4 and 5 differ only in the extension passed to JunkFileScanTask,
                    // and all three store the task in apkScanTask.
                    apkScanTask = new JunkFileScanTask(callback, ".apk");
                    apkScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 4) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    apkScanTask = new JunkFileScanTask(callback, ".log");
                    apkScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 5) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    apkScanTask = new JunkFileScanTask(callback, ".tmp");
                    apkScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 6) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    adScanTask = new AdJunkScanTask(callback);
                    adScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 7) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    photoScanTask = new PhotoScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                    photoScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 8) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    screenshotScanTask = new ScreenshotScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                    screenshotScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 9) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    videoTask = new VideoJunkScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                    videoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 10) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    audioTask = new MediaScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                    audioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 11) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    thumbnailScanTask = new ObsoleteThumbnailTask(JunkCleaner.getContext().getApplicationContext(), callback);
                    thumbnailScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                if (scanType == 12) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    docScanTask = new DocumentScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                    docScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    restartTimeoutTimer();
                }
                // The full scan runs the ad, junk-file, residual and app-cache tasks, plus six
                // more when forceScan is set, all sharing one callback and one timer.
                if (scanType == 0) {
                    scanCallback = callback;
                    scanCallback.onStart();
                    try {
                        if (JunkCleaner.getContext() != null) {
                            // A missing write permission is only logged; the scan still goes
                            // ahead.
                            if (!PermissionUtils.hasWritePermission(JunkCleaner.getContext())) {
                                Log.w("TL", "checkCleanApiCall No SD card access");
                            }
                            if (AdDatabaseHelper.ensureDatabases(JunkCleaner.getContext())) {
                                adScanTask = new AdJunkScanTask(callback);
                                adScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                // An empty extension, unlike the single-category calls that pass
                                // ".apk", ".log" or ".tmp".
                                apkScanTask = new JunkFileScanTask(callback, "");
                                apkScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                residualScanTask = new ResidualScanTask(callback);
                                residualScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                appCacheScanTask = new AppCacheTask(JunkCleaner.getContext().getApplicationContext(), permissionHelper, callback);
                                appCacheScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                if (forceScan) {
                                    docScanTask = new DocumentScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                                    docScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    photoScanTask = new PhotoScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                                    photoScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    screenshotScanTask = new ScreenshotScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                                    screenshotScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    thumbnailScanTask = new ObsoleteThumbnailTask(JunkCleaner.getContext().getApplicationContext(), callback);
                                    thumbnailScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    audioTask = new MediaScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                                    audioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    videoTask = new VideoJunkScanTask(JunkCleaner.getContext().getApplicationContext(), callback);
                                    videoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                }
                                // Restarted once, after all tasks are started, so the timeout
                                // counts from the last start.
                                restartTimeoutTimer();
                                return;
                            }
                            // When ensureDatabases returns false, no task starts and the caller
                            // gets error code 12, with the code as the Throwable's message.
                            callback.error(12, new Throwable("12"));
                            return;
                        }
                        JunkCleaner.getContext();
                        PermissionUtils.hasWritePermission(JunkCleaner.getContext());
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }

            @Override
            public void onScanError(int errorCode) {
                // Upload failures reach the caller as error(code, Throwable) with the code as
                // text, and no task or timer is started.
                callback.error(errorCode, new Throwable(String.valueOf(errorCode)));
            }
        });
    }

    /**
     * Must run after the scan tasks are assigned, because onFinish reads the task fields when it
     * fires, not when it is created. Android's CountDownTimer posts through a Handler on the
     * calling thread, so this needs a thread with a Looper.
     */
    public final void restartTimeoutTimer() {
        try {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
        } catch (Exception ignored) {}
        // Interval and total are equal, so the timer works as a single delay; with the default
        // 60000 ms, onFinish fires about 60 s after the last scan start.
        timeoutTimer = new CountDownTimer((long) timeoutMillis, (long) timeoutMillis) {
            @Override
            public void onTick(long tick) {

            }

            @Override
            public void onFinish() {
                // Only a task still running makes this a timeout; after scans that all ended there
                // is nothing to report.
                boolean running = false;
                // Running state is collected before the cancels below, so it reflects the tasks as
                // they were when the time ran out.
                for (AsyncTask task : new AsyncTask[] {appCacheTask, adScanTask, apkScanTask, residualScanTask, photoScanTask, thumbnailScanTask, docScanTask, audioTask, videoTask, appCacheScanTask, screenshotScanTask}) {
                    running |= task != null && task.getStatus() == AsyncTask.Status.RUNNING;
                }
                // The cancel sequence matches cancel(), including each task's own stop hook before
                // the thread interrupt.
                if (appCacheTask != null && appCacheTask.getStatus() == AsyncTask.Status.RUNNING) {
                    appCacheTask.stopScan();
                    appCacheTask.cancel(true);
                }
                if (adScanTask != null && adScanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    adScanTask.cancel();
                    adScanTask.cancel(true);
                }
                if (apkScanTask != null && apkScanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    apkScanTask.cancel();
                    apkScanTask.cancel(true);
                }
                if (residualScanTask != null && residualScanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    residualScanTask.closeDatabase();
                    residualScanTask.cancel(true);
                }
                if (photoScanTask != null && photoScanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    photoScanTask.cancel(true);
                }
                if (thumbnailScanTask != null && thumbnailScanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    thumbnailScanTask.cancel(true);
                }
                if (docScanTask != null && docScanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    docScanTask.cancel(true);
                }
                if (audioTask != null && audioTask.getStatus() == AsyncTask.Status.RUNNING) {
                    audioTask.cancel(true);
                }
                if (videoTask != null && videoTask.getStatus() == AsyncTask.Status.RUNNING) {
                    videoTask.cancel(true);
                }
                if (appCacheScanTask != null && appCacheScanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    appCacheScanTask.cancel(true);
                }
                if (screenshotScanTask != null && screenshotScanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    screenshotScanTask.cancel(true);
                }
                // onTimeOut is sent only while a callback is set and a task was still running, and
                // the callback is then cleared; a scan that ended in time, or one already
                // cancelled, gets no report.
                if (scanCallback != null && running) {
                    JunkCleaner.getTimeoutMillis(JunkCleaner.this);
                    scanCallback.onTimeOut();
                    scanCallback = null;
                }
            }
        }.start();
    }

    @Override
    public final void startAPKScan(JunkScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
            runScan(callback, 3);
        }

    }

    @Override
    public final void startAdScan(JunkScanCallback callback) {
        if (callback != null) {
            if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
                runScan(callback, 6);
            }
        }
    }

    @Override
    public final void startAppCacheScan(JunkScanCallback callback) {
        if (callback != null) {
            if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
                runScan(callback, 1);
            }
        }
    }

    @Override
    public final void startAudioScan(JunkScanCallback callback) {
        if (callback != null) {
            if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
                runScan(callback, 10);
            }
        }
    }

    @Override
    public final void startBigFileScan(final BigFileScanCallBack callback) {
        if (PermissionUtils.hasWritePermission(JunkCleaner.appContext)) {
            CloudCleanClient client = new CloudCleanClient(JunkCleaner.appContext, region);
            client.uploadAsync(scanTargets, new ScanCallbackStub() {
                @Override
                public void onScanFinish() {
                    bigFileCallback = callback;
                    // The shared progress statics are reset before the new task is created, so its
                    // figures start at zero instead of continuing from an earlier run.
                    BigFileStats.scannedBytes = 0L;
                    BigFileStats.currentPath = "";
                    bigFileScanTask = new BigFileScanTask(bigFileCallback);
                    // Uses the threshold set through setBigFileThresholdValue, or 0 if it was
                    // never set.
                    bigFileScanTask.setMinSize(bigFileThreshold);
                    bigFileScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }

                @Override
                public void onScanError(int errorCode) {
                }
            });
        }
    }

    @Override
    public final void startCacheForOneScan(ArrayList targets, CacheSpecificCallback callback) {
        cacheForOneCallback = callback;
        if (cacheForOneCallback != null && JunkCleaner.appContext != null && PermissionUtils.hasWritePermission(JunkCleaner.appContext) && AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
            cacheForOneScanTask = new JunkCacheScanTask(callback, targets);
            cacheForOneScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public final void startDocScan(JunkScanCallback callback) {
        if (callback != null) {
            if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
                runScan(callback, 12);
            }
        }
    }

    @Override
    public final void startLogScan(JunkScanCallback callback) {
        if (callback != null) {
            if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
                runScan(callback, 4);
            }
        }
    }

    @Override
    public final void startPhotoScan(JunkScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
            runScan(callback, 7);
        }
    }

    @Override
    public final void startResidualScan(JunkScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
            runScan(callback, 2);
        }
    }

    @Override
    public final void startScan(JunkScanCallback callback, boolean forceScan) {
        if (callback == null) {
            return;
        }
        try {
            this.forceScan = forceScan;
            runScan(callback, 0);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    public final void startScreenshotScan(JunkScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
            runScan(callback, 8);
        }
    }

    @Override
    public final void startSimilarScan(final SimilarScanCallBack callback, final int scanType) {
        if (PermissionUtils.hasWritePermission(JunkCleaner.appContext)) {
            CloudCleanClient client = new CloudCleanClient(JunkCleaner.appContext, region);
            client.uploadAsync(scanTargets, new ScanCallbackStub() {
                @Override
                public void onScanFinish() {
                    similarCallback = callback;
                    // Cleared so the new task starts from an empty last-path value.
                    PicScanState.lastScanPath = "";
                    similarScanTask = new SimilarScanTask(callback, scanType);
                    similarScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }

                @Override
                public void onScanError(int errorCode) {
                }
            });
        }
    }

    @Override
    public final void startThumbnailScan(JunkScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
            runScan(callback, 11);
        }
    }

    @Override
    public final void startTmpScan(JunkScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
            runScan(callback, 5);
        }

    }

    @Override
    public final void startVideoScan(JunkScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (AdDatabaseHelper.ensureDatabases(JunkCleaner.appContext)) {
            runScan(callback, 9);
        }

    }

    /**
     * Returns the same static context as getContext.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Static accessors like this one read or replace a field on the given instance, and each
     * setter returns the value it stored.
     */
    public static AdJunkScanTask setAdScanTask(JunkCleaner cleaner, AdJunkScanTask task) {
        cleaner.adScanTask = task;
        return task;
    }

    public static JunkFileScanTask setApkScanTask(JunkCleaner cleaner, JunkFileScanTask task) {
        cleaner.apkScanTask = task;
        return task;
    }

    public static CacheScanTask getAppCacheTask(JunkCleaner cleaner) {
        return cleaner.appCacheTask;
    }

    public static ResidualScanTask setResidualScanTask(JunkCleaner cleaner, ResidualScanTask task) {
        cleaner.residualScanTask = task;
        return task;
    }

    public static BigFileScanCallBack setBigFileCallback(JunkCleaner cleaner, BigFileScanCallBack callback) {
        cleaner.bigFileCallback = callback;
        return callback;
    }

    public static SimilarScanCallBack setSimilarCallback(JunkCleaner cleaner, SimilarScanCallBack callback) {
        cleaner.similarCallback = callback;
        return callback;
    }

    public static BigFileScanTask setBigFileScanTask(JunkCleaner cleaner, BigFileScanTask task) {
        cleaner.bigFileScanTask = task;
        return task;
    }

    public static SimilarScanTask setSimilarScanTask(JunkCleaner cleaner, SimilarScanTask task) {
        cleaner.similarScanTask = task;
        return task;
    }

    public static AdJunkScanTask getAdScanTask(JunkCleaner cleaner) {
        return cleaner.adScanTask;
    }

    public static BigFileScanCallBack getBigFileCallback(JunkCleaner cleaner) {
        return cleaner.bigFileCallback;
    }

    public static JunkFileScanTask getApkScanTask(JunkCleaner cleaner) {
        return cleaner.apkScanTask;
    }

    /**
     * May be null before any JunkCleaner has been constructed; only the type-0 branch of runScan
     * checks for that.
     */
    public static Context getContext() {
        return appContext;
    }

    public static ResidualScanTask getResidualScanTask(JunkCleaner cleaner) {
        return cleaner.residualScanTask;
    }

    /**
     * Called in the timeout handler, where its return value is not used.
     */
    public static int getTimeoutMillis(JunkCleaner cleaner) {
        return cleaner.timeoutMillis;
    }

    public static BigFileScanTask getBigFileScanTask(JunkCleaner cleaner) {
        return cleaner.bigFileScanTask;
    }

    public static long getBigFileThreshold(JunkCleaner cleaner) {
        return cleaner.bigFileThreshold;
    }

    public static SimilarScanTask getSimilarScanTask(JunkCleaner cleaner) {
        return cleaner.similarScanTask;
    }

    @Override
    public final boolean requestAndroidDataPermission(Activity activity) {
        return permissionHelper.requestStorageAccess(activity);
    }

    @Override
    public final boolean updateAndroidDataPermission(int requestCode, Intent data) {
        return permissionHelper.handleTreeResult(requestCode, data);
    }

    @Override
    public final void setBigFileThresholdValue(long threshold) {
        bigFileThreshold = threshold;
    }

    @Override
    public final void timeout(int millis) {
        timeoutMillis = millis;
    }
}
