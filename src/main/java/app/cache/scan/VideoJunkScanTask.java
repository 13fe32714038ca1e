/*
 * Scans for video files on a background thread and reports each one to a JunkScanCallback as a
 * MediaFile, then reports success or failure. doInBackground calls runScan, which first queries
 * the MediaStore for external videos and drops paths under the excluded folder lists. It then
 * records startTime, collects the storage roots, and checks each installed non-system package
 * against the packageNames table to choose an action; two of these actions scan per-app folders
 * through scanPackageDir and buildMediaFile. Each item found goes through publishProgress to
 * onProgressUpdate on the UI thread, and onPostExecute turns runScan's Boolean into the succeed or
 * time-out callback. runScan sets externalRoot-derived state (otherStorageRoot, scanRoots,
 * startTime) before scanPackages, which reads it.
 */
package app.cache.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.junk.cancel.CancelCheck;
import com.alterel.util.path.PathOperFunc;
import com.cloud.cleanjunksdk.cache.StorageList;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cm.plugincluster.junkengine.junk.bean.MediaFile;
import com.cm.plugincluster.junkengine.junk.engine.IJunkRequest;
import com.cm.plugincluster.junkengine.junk.engine.MEDIA_TYPE;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.scan.PathScanner;

import app.fs.AppContextHolder;
import app.fs.DirectoryWalker;

import app.storage.PermissionUtils;

import app.clean.JunkCleaner;

import app.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask: progress values are MediaFile arrays and the result is a Boolean, so the
 * overrides below cast their Object arguments.
 */
public final class VideoJunkScanTask extends AsyncTask {
    /**
     * Ten folder names relative to externalRoot. isExcluded rejects any MediaStore path that
     * starts with externalRoot, a separator and one of these names. Entries 1 and 2 are also the
     * category folders scanned by scanPathB and scanPathA.
     */
    public static String[] excludedExternalDirs = {
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode(""))
    };
    public static String[] reservedDirs = {
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode(""))
    };
    /**
     * Ten folder names checked the same way as excludedExternalDirs, but under otherStorageRoot.
     */
    public static String[] excludedOtherStorageDirs = {
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode(""))
    };
    /**
     * Package names matched in order by scanPackages. Index i is paired with bit 1<<i of
     * skipFlags.
     */
    public static String[] packageNames = {
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode(""))
    };
    /**
     * Used for the content resolver in queryMediaStore and the package manager in getAppLabel.
     */
    public Context context;
    /**
     * May be null. In that case nothing is published, no per-item sleep happens, and no completion
     * call is made.
     */
    public JunkScanCallback callback;
    /**
     * PackageInfo list read at construction. When it is null, scanPackages does nothing and
     * getAppLabel returns an empty string.
     */
    public List packages;
    /**
     * Absolute path of primary external storage, fixed at construction. It is the base for
     * category folders and for the first exclusion list.
     */
    public String externalRoot;
    /**
     * Stays null until runScan finds a storage path other than externalRoot, and keeps the last
     * such path. queryMediaStore runs before that assignment, so during the MediaStore pass it is
     * still null.
     */
    public String otherStorageRoot;
    // Bit i set means packageNames[i] is skipped in scanPackages
    public long skipFlags;
    /**
     * Set to the current millis in runScan after the MediaStore query and before scanPackages.
     * buildMediaFile subtracts info timestamps from it.
     */
    public long startTime;
    /**
     * Null until runScan fills it. scanPackages returns at once while it is null or empty, and
     * only its emptiness is checked.
     */
    public ArrayList scanRoots;
    /**
     * getAppLabel returns a label stored here for a package before searching the package list.
     */
    public HashMap labelCache;
    /**
     * Used both as a JSON key in buildMediaFile and as a projection column in queryMediaStore.
     */
    public String titleKey = "title";

    /**
     * Loads the package list eagerly. No scanning happens until the task is executed.
     */
    public VideoJunkScanTask(Context paramContext, JunkScanCallback paramJunkScanCallback) {
        this.context = paramContext;
        this.callback = paramJunkScanCallback;
        this.packages = PermissionUtils.getNonSystemPackages(paramContext.getApplicationContext());
        this.externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.otherStorageRoot = null;
        this.skipFlags = 0L;
        this.startTime = 0L;
        this.scanRoots = null;
        this.labelCache = new HashMap();
    }

    /**
     * Builds one MediaFile for a per-app video folder, or returns null when the one-level walk of
     * that folder yields nothing. Size comes from PathOperFunc.scanAll, and the album comes from
     * the app label. The remaining fields are filled from the keys of the parsed info JSON.
     */
    public final MediaFile buildMediaFile(String pkgName, String videoDir, JSONObject infoJson) {
        ArrayList localWalkResult = new ArrayList();
        ArrayList localSkipReasons = new ArrayList();
        HashMap localSkipDirs = new HashMap();
        Integer zero = Integer.valueOf(0);
        // File names of the thumbnail and the info file, plus the empty name, placed in the map
        // passed to the walker along with depth 1.
        localSkipDirs.put("1.png", zero);
        localSkipDirs.put("info", zero);
        localSkipDirs.put("", zero);
        ArrayList localDirList = new ArrayList();
        localDirList.add(videoDir);
        DirectoryWalker.walk(localWalkResult, localSkipReasons, localDirList, localSkipDirs, false, 1);
        // A null result makes scanPackageDir skip this folder without emitting anything.
        if (localWalkResult.isEmpty()) return null;
        MediaFile localMediaFile = new MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE.MYVIDEO);
        // Media type 3 matches the value queryMediaStore sets, so items from both passes carry the
        // same type.
        localMediaFile.setMediaType(3);
        localMediaFile.setVideoType(1);
        // scanAll fills a three-slot array. Only slot 0 is read, and it becomes the reported size.
        long[] localSizeArray = new long[3];
        new ArrayList();
        PathOperFunc.scanAll(localDirList, localSizeArray, null);
        localMediaFile.setSize(localSizeArray[0]);
        localMediaFile.setPath(videoDir);
        localMediaFile.setApk(pkgName);
        localMediaFile.setAlbum(getAppLabel(pkgName));
        // The thumbnail path is set from the folder name without checking that the file exists.
        localMediaFile.setThumbnail(videoDir + File.separator + "1.png");
        try {
            Iterator keyIterator = infoJson.keys();
            // Walks every key of the info object, and the loop exits only through this return.
            // Unrecognised keys are ignored.
            while (true) {
                if (!keyIterator.hasNext()) return localMediaFile;
                String key = (String) keyIterator.next();
                if (key.equals(titleKey)) {
                    localMediaFile.setTitle(infoJson.getString(key));
                } else if (key.equals("finishtime")) {
                    // Converts an absolute time into an age relative to startTime. For example,
                    // startTime 1,000,000 and finishtime 400,000 give lastModified 600,000. A
                    // value of zero leaves the field unset.
                    long finishTime = infoJson.getLong(key);
                    if (finishTime != 0L) {
                        localMediaFile.setLastModified(startTime - finishTime);
                    }
                } else if (key.equals("lastPlayTime")) {
                    // Same age conversion as finishtime. A lastPlayTime of zero means no play time
                    // is recorded.
                    long playTime = infoJson.getLong(key);
                    if (playTime != 0L) {
                        localMediaFile.setLastPlayTime(startTime - playTime);
                    }
                } else if (key.equals("playTime")) {
                    // The value is scaled by 1000. For example, playTime 30 is stored as 30,000.
                    localMediaFile.setLastPlayLength(infoJson.getLong(key) * 1000L);
                } else if (key.equals("seconds")) {
                    // seconds 90 becomes a duration of 90,000. The MediaStore pass stores its
                    // duration column without scaling.
                    localMediaFile.setDuration(infoJson.getLong(key) * 1000L);
                }
            }
        } catch (JSONException e) {
            // A bad value or type returns the item with whatever fields were set before the
            // failing key.
            return localMediaFile;
        }
    }

    /**
     * Handles each package by testing packageNames[0..9] in order, where each test is enabled
     * while its skipFlags bit is clear. The first match runs its action and moves on to the next
     * package. Indices 1 and 2 scan category folders; the other indices call JunkCleaner.clean.
     */
    public final void scanPackages() {
        if (this.packages == null || this.scanRoots == null || this.scanRoots.isEmpty()) return;
        Iterator localPkgIter = this.packages.iterator();
        while (true) {
            if (!localPkgIter.hasNext()) return;
            PackageInfo pkgInfo = (PackageInfo) localPkgIter.next();
            String localPkgName = pkgInfo.packageName;
            // A fresh list for each package, filled by the folder scans. Items reach the caller
            // only through publishProgress, not through this list.
            ArrayList localItemList = new ArrayList();

            // Bit value 1 guards index 0. For example, skipFlags 6 clears the index 1 and 2 tests,
            // so those packages fall through every check with no action. runScan resets skipFlags
            // to 0, which enables every test.
            if (0L == (this.skipFlags & 1L)) {
                if (localPkgName.equals(packageNames[0])) {
                    new String(StringDecoder.decode(""));
                    JunkCleaner.clean();
                    continue;
                }
            }

            if (0L == (this.skipFlags & 2L)) {
                if (localPkgName.equals(packageNames[1])) {
                    // scanPathB scans the folder named by excludedExternalDirs[1] under
                    // externalRoot.
                    this.scanPathB(localPkgName, localItemList);
                    continue;
                }
            }

            if (0L == (this.skipFlags & 4L)) {
                if (localPkgName.equals(packageNames[2])) {
                    // scanPathA scans the folder named by excludedExternalDirs[2] under
                    // externalRoot.
                    this.scanPathA(localPkgName, localItemList);
                    continue;
                }
            }

            if (0L == (this.skipFlags & 8L)) {
                if (localPkgName.equals(packageNames[3])) {
                    // Indices 3 to 9 share this pattern: one extra clean call when
                    // AppContextHolder is initialized, then the usual call.
                    if (AppContextHolder.initialized) {
                        JunkCleaner.clean();
                    }
                    new String(StringDecoder.decode(""));
                    JunkCleaner.clean();
                    continue;
                }
            }

            if (0L == (this.skipFlags & 16L)) {
                if (localPkgName.equals(packageNames[4])) {
                    if (AppContextHolder.initialized) {
                        JunkCleaner.clean();
                    }
                    new String(StringDecoder.decode(""));
                    JunkCleaner.clean();
                    continue;
                }
            }

            if (0L == (this.skipFlags & 32L)) {
                if (localPkgName.equals(packageNames[5])) {
                    if (AppContextHolder.initialized) {
                        JunkCleaner.clean();
                    }
                    new String(StringDecoder.decode(""));
                    JunkCleaner.clean();
                    continue;
                }
            }

            if (0L == (this.skipFlags & 64L)) {
                if (localPkgName.equals(packageNames[6])) {
                    if (AppContextHolder.initialized) {
                        JunkCleaner.clean();
                    }
                    new String(StringDecoder.decode(""));
                    JunkCleaner.clean();
                    continue;
                }
            }

            if (0L == (this.skipFlags & 128L)) {
                if (localPkgName.equals(packageNames[7])) {
                    if (AppContextHolder.initialized) {
                        JunkCleaner.clean();
                    }
                    new String(StringDecoder.decode(""));
                    JunkCleaner.clean();
                    continue;
                }
            }

            if (0L == (this.skipFlags & 256L)) {
                if (localPkgName.equals(packageNames[8])) {
                    if (AppContextHolder.initialized) {
                        JunkCleaner.clean();
                    }
                    new String(StringDecoder.decode(""));
                    JunkCleaner.clean();
                    continue;
                }
            }

            if (0L == (this.skipFlags & 512L)) {
                if (localPkgName.equals(packageNames[9])) {
                    if (AppContextHolder.initialized) {
                        JunkCleaner.clean();
                    }
                    new String(StringDecoder.decode(""));
                    JunkCleaner.clean();
                }
            }
        }
    }

    /**
     * Lists paths under externalRoot/categorySlug with PathScanner, passing a null second
     * argument. For example, root /storage/emulated/0 and slug x give /storage/emulated/0/x. A
     * folder is used only if it holds an info file. Other storage roots are not searched here.
     */
    public final void scanPackageDir(String pkgName, List itemList, String categorySlug) {
        String categoryRoot = this.externalRoot + File.separator + categorySlug;
        ArrayList videoItems = PathScanner.findMatchingPaths(categoryRoot, null);
        Iterator itemIter = videoItems.iterator();
        while (true) {
            if (!itemIter.hasNext()) break;
            String videoDir = (String) itemIter.next();
            String infoPath = videoDir + File.separator + "info";
            File infoFile = new File(infoPath);
            if (infoFile.exists()) {
                try {
                    String infoLine;
                    // Only the first line is read, as UTF-8, and try-with-resources closes the
                    // stream before parsing.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(infoPath), "UTF-8"))) {
                        infoLine = reader.readLine();
                    }
                    // A blank first line skips the folder, because it cannot form a JSON object.
                    if (TextUtils.isEmpty(infoLine)) continue;
                    JSONObject infoJson = new JSONObject(infoLine);
                    categoryRoot.length();
                    MediaFile mediaFile = buildMediaFile(pkgName, videoDir, infoJson);
                    if (mediaFile == null) continue;
                    itemList.add(mediaFile);
                    if (this.callback != null) {
                        try {
                            // Waits 50 ms before each published item, pacing how often the UI
                            // thread is posted to. An interrupt is swallowed.
                            Thread.sleep(50L);
                        } catch (Exception e) {
                            e.getLocalizedMessage();
                        }
                        // Passes a one-element array, so onProgressUpdate forwards exactly this
                        // item.
                        this.publishProgress(new MediaFile[]{mediaFile});
                    }

                } catch (IOException | JSONException e) {
                }
            }
        }
    }

    /**
     * Queries external video rows with positive size and publishes each one that has a path and is
     * not under an excluded folder. Every exception is caught inside the method, so it always
     * returns true.
     */
    public final boolean queryMediaStore(CancelCheck cancelCheck) {
        try {
            Uri uri = MediaStore.Video.Media.getContentUri("external");
            String order = "";
            String[] columns = {
                    "",
                    MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.SIZE,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    this.titleKey,
                    MediaStore.Video.VideoColumns.RESOLUTION,
                    MediaStore.Video.VideoColumns.MIME_TYPE
            };
            // The selection keeps only rows whose size column is greater than zero.
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(MediaStore.MediaColumns.SIZE);
            sb.append(" > 0");
            String selection = sb.toString();
            // From Android 10 the projection starts with the order column. The layout is otherwise
            // the same, so the fixed indexes below still match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                columns = new String[] {
                        order,
                        MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns.SIZE,
                        MediaStore.Video.VideoColumns.DURATION,
                        MediaStore.MediaColumns.DATE_MODIFIED,
                        MediaStore.MediaColumns.DATE_ADDED,
                        MediaStore.MediaColumns.DISPLAY_NAME,
                        this.titleKey,
                        MediaStore.Video.VideoColumns.RESOLUTION,
                        MediaStore.Video.VideoColumns.MIME_TYPE
                    };
            }
            Cursor cursor = null;
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, columns, selection, null, null);
            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
            }

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Fixed indexes follow the projection order: 0 is the first column, 1 is
                        // DATA and 6 is DISPLAY_NAME.
                        int idx_id = 0;
                        int idx_path = 1;
                        int idx_name = 6;

                        int recordId = cursor.getInt(idx_id);
                        String videoURI = cursor.getString(idx_path);
                        String displayName = cursor.getString(idx_name);
                        int Q = 29;
                        if (Build.VERSION.SDK_INT >= Q) {
                            // From Android 10 the data column may name no file; then a file of that name in
                            // the usual folders, else the content Uri's path, stands for it
                            int columnIndex = cursor.getColumnIndexOrThrow(order);
                            long mediaId = cursor.getLong(columnIndex);
                            Uri contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mediaId);
                            // Camera is checked before Movies, so Movies wins when both hold the
                            // name. For example, a.mp4 present in both gives /sdcard/Movies/a.mp4.
                            // If neither holds it, the content Uri path stays.
                            if (TextUtils.isEmpty(videoURI) || !new File(videoURI).exists()) {
                                videoURI = contentUri.getPath();
                                String cameraPath = "/sdcard/DCIM/Camera/";
                                String moviePath = "/sdcard/Movies/";
                                File videoFileCamera = new File(cameraPath + displayName);
                                if (videoFileCamera.exists()) {
                                    videoURI = cameraPath + displayName;
                                }
                                File videoFileMovies = new File(moviePath + displayName);
                                if (videoFileMovies.exists()) {
                                    videoURI = moviePath + displayName;
                                }
                            }
                        }

                        // Remaining columns by projection position. Index 5 holds DATE_ADDED,
                        // which is stored through setDateTaken.
                        int idx_size = 2;
                        int idx_duration = 3;
                        int idx_modified = 4;
                        int idx_taken = 5;
                        int idx_title = 7;
                        int idx_resolution = 8;
                        int idx_mime = 9;
                        long videoSize = cursor.getLong(idx_size);
                        // The MediaStore duration column is in milliseconds and is stored
                        // unscaled.
                        int duration = cursor.getInt(idx_duration);
                        long dateModified = cursor.getLong(idx_modified);
                        long dateTaken = cursor.getLong(idx_taken);
                        String title = cursor.getString(idx_title);
                        String resolution = cursor.getString(idx_resolution);
                        String mimeType = cursor.getString(idx_mime);
                        // Rows with an empty path are dropped before the exclusion test.
                        if (!TextUtils.isEmpty(videoURI)) {
                            if (!this.isExcluded(videoURI)) {
                                MediaFile mediaFile = new MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE.MYVIDEO);
                                mediaFile.setMediaType(3);
                                mediaFile.setId(recordId);
                                mediaFile.setPath(videoURI);
                                mediaFile.setSize(videoSize);
                                mediaFile.setDuration(duration);
                                // DATE_MODIFIED is in seconds, so it is scaled to millis and
                                // subtracted from now to give an age. For example, now 5,000,000
                                // ms and modified 4,000 s give 1,000,000 ms.
                                mediaFile.setLastModified(new Date().getTime() - (1000L * dateModified));
                                mediaFile.setDateTaken(dateTaken);
                                mediaFile.setTitle(displayName);
                                mediaFile.setMimeType(mimeType);
                                if (this.callback != null) {
                                    int lastSlash = videoURI.lastIndexOf('/');
                                    if (lastSlash >= 0) {
                                        videoURI.substring(lastSlash);
                                    }

                                    // An InterruptedException here lands in the catch below, which
                                    // closes the cursor and ends the loop, dropping the remaining
                                    // rows.
                                    Thread.sleep(50L);

                                    this.publishProgress(new MediaFile[]{mediaFile});
                                    if (AppContextHolder.initialized) {
                                        mediaFile.toString();
                                    }
                                }
                            }
                        }
                    } while(cursor.moveToNext());
                }


            } catch (Exception e) {
                // Logs the failure and closes the cursor. The close after the try then sees it
                // closed and does nothing.
                e.printStackTrace();
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } catch (Throwable e) {
                // Closes and rethrows. The outer Throwable handler logs it, so the method still
                // returns true.
                cursor.close();
                throw e;
            }

            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Prefix test against both lists. With root /storage/emulated/0 and entry d, any path starting
     * /storage/emulated/0/d matches, including /storage/emulated/0/dx/v.mp4, because no trailing
     * separator is added.
     */
    public final boolean isExcluded(String filePath) {
        int i = 0;
        int count = excludedExternalDirs.length;
        while (i < count) {
            String dir = excludedExternalDirs[i];
            if (filePath.startsWith(this.externalRoot + File.separator + dir)) {
                return true;
            }
            i = i + 1;
        }
        String otherDir;
        int j = 0;
        int otherCount = excludedOtherStorageDirs.length;
        while (j < otherCount) {
            otherDir = excludedOtherStorageDirs[j];
            if (filePath.startsWith(this.otherStorageRoot + File.separator + otherDir)) {
                return true;
            }
            j = j + 1;
        }
        return false;
    }

    /**
     * Order matters: the MediaStore pass runs first, then startTime and scanRoots are set, and
     * only then does scanPackages run, because it depends on both. Any Throwable gives FALSE,
     * which onPostExecute reports as a time-out.
     */
    public final Boolean runScan() {
        try {
            queryMediaStore(null);
            this.startTime = System.currentTimeMillis();
            this.scanRoots = new ArrayList();
            this.scanRoots.add(this.externalRoot);
            ArrayList roots = new StorageList().getStoragePaths();
            if (roots != null) {
                Iterator it = roots.iterator();
                while (it.hasNext()) {
                    String path = (String) it.next();
                    // Each extra root is added to scanRoots and overwrites otherStorageRoot, so
                    // with several extra roots the last one is used for exclusion.
                    if (!path.equals(this.externalRoot)) {
                        this.otherStorageRoot = path;
                        this.scanRoots.add(path);
                    }
                }
            }
            this.skipFlags = 0L;
            scanPackages();
            return Boolean.TRUE;
        } catch (Throwable e) {
            return Boolean.FALSE;
        }
    }

    /**
     * Returns a stored label when present. Otherwise it searches the package list linearly and
     * loads the first matching label through the package manager. It returns an empty string when
     * the list is null or nothing matches.
     */
    public final String getAppLabel(String pkgName) {
        if (this.labelCache != null && this.labelCache.get(pkgName) != null) {
            return (String) this.labelCache.get(pkgName);
        }
        if (this.packages == null) {
            return "";
        }
        Iterator pkgIter = this.packages.iterator();
        while (pkgIter.hasNext()) {
            PackageInfo pkgInfo = (PackageInfo) pkgIter.next();
            if (pkgInfo != null) {
                if (pkgInfo.packageName.equals(pkgName)) {
                    return pkgInfo.applicationInfo.loadLabel(this.context.getApplicationContext().getPackageManager()).toString();
                }
            }
        }
        return "";
    }

    /**
     * Runs on the UI thread after doInBackground. TRUE reports a finished video scan, and FALSE
     * reports a time-out.
     */
    @Override
    public final void onPostExecute(Object resultObj) {
        Boolean result = (Boolean) resultObj;
        super.onPostExecute(result);
        if (this.callback != null) {
            if (result.booleanValue()) {
                this.callback.onMediaFileJunkScanSucceed(MEDIA_TYPE.VIDEO);
            } else {
                this.callback.onTimeOut();
            }
        }
    }

    /**
     * The cast holds because each publishProgress call passes a MediaFile array directly. Only
     * element 0 is forwarded, which matches the one-element arrays published.
     */
    @Override
    public final void onProgressUpdate(Object[] valuesArray) {
        MediaFile[] files = (MediaFile[]) valuesArray;
        super.onProgressUpdate(files);
        JunkScanCallback callback = this.callback;
        if (callback != null) {
            MEDIA_TYPE mediaType = MEDIA_TYPE.VIDEO;
            callback.onMediaFileJunkEmitOne(mediaType, files[0]);
        }
    }

    /**
     * Runs on the worker thread. All scanning, file reads and sleeps happen here.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        return runScan();
    }

    /**
     * The category folder is excludedExternalDirs[2], so a video there is dropped by isExcluded in
     * the MediaStore pass and can be reported here instead.
     */
    public final void scanPathA(String pkgName, List itemList) {
        scanPackageDir(pkgName, itemList, excludedExternalDirs[2]);
    }

    /**
     * The same holds for excludedExternalDirs[1]: it is both an excluded folder and the folder
     * this scan reads.
     */
    public final void scanPathB(String pkgName, List itemList) {
        scanPackageDir(pkgName, itemList, excludedExternalDirs[1]);
    }
}
