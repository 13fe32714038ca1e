/*
 * Finds thumbnail image files that can be removed and reports them to a JunkScanCallback from a
 * background AsyncTask. scanThumbnailJunk first reports thumbnails that duplicate another
 * thumbnail of the same image. It then gathers every file in the DCIM and Pictures thumbnail
 * folders and, if there are any, reports each one not already reported as its own result. Only
 * when both folders give no files does it walk the MediaStore thumbnail table, checking matched
 * thumbnails in batches against the images table and adding those whose image is gone to one
 * shared aggregate result. The junkFilePaths set carries paths between these steps, and every
 * result reaches the callback through publishProgress, one item per call, after a short pause.
 */
package app.cache.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alterel.junk.cancel.CancelCheck;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cm.plugincluster.junkengine.junk.engine.IJunkRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.junk.SdcardJunkResult;

public final class ObsoleteThumbnailTask extends AsyncTask<Object, SdcardJunkResult, Boolean> {
    public Context context;
    public JunkScanCallback callback;
    // columns read from the images table
    public String[] fileProjection = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media._ID};
    // columns read from the thumbnails table
    public String[] thumbnailProjection = {MediaStore.Images.Thumbnails.DATA,
            MediaStore.Images.Thumbnails._ID,
            MediaStore.Images.Thumbnails.IMAGE_ID,
            MediaStore.Images.Thumbnails.KIND};
    public int scanCount = 0;
    public int pendingIndex = -1;

    /**
     * Links a thumbnail file to its thumbnail row id and image id. In the table pass, orphaned is
     * set true when an item is matched and is cleared by addMatchedThumbnails once the image row
     * is found. Items from the duplicate pass only fill in path and thumbId.
     */
    public final class ThumbnailItem {
        public String path;
        public int thumbId;
        public int imageId;
        public boolean orphaned;
    }

    /**
     * Number of matched thumbnails collected before one images-table query is made with their ids
     * in an IN list.
     */
    private static final int MATCHED_BATCH = 50;
    /**
     * Pause in milliseconds taken before each publishProgress call in the table pass.
     */
    private static final int EMITTER_TIME = 50;

    /**
     * Shared between passes: it first holds duplicate paths, then folder file paths. The table
     * pass removes each path it matches, so what remains afterwards are files that no thumbnail
     * row names.
     */
    public HashSet<String> junkFilePaths = new HashSet<String>();

    public ObsoleteThumbnailTask(Context context, JunkScanCallback callback) {
        this.context = context;
        this.callback = callback;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // on Android Q and later, read image display names instead of file paths
            fileProjection[0] = MediaStore.Images.Media.DISPLAY_NAME;
            fileProjection[1] = MediaStore.Images.Media.SIZE;
            fileProjection[2] = MediaStore.Images.Media._ID;

            // The thumbnail projection keeps the same four columns in the same order, so index 0
            // is still the thumbnail file path.
            thumbnailProjection[0] = MediaStore.Images.Thumbnails.DATA;
            thumbnailProjection[1] = MediaStore.Images.Thumbnails._ID;
            thumbnailProjection[2] = MediaStore.Images.Thumbnails.IMAGE_ID;
            thumbnailProjection[3] = MediaStore.Images.Thumbnails.KIND;
        }
    }

    @Override
    public final Boolean doInBackground(Object... params) {
        // The parameters are not read; the scan result becomes the value passed to onPostExecute.
        return scanThumbnailJunk();
    }

    @Override
    public final void onProgressUpdate(SdcardJunkResult... values) {
        super.onProgressUpdate(values);
        if (callback != null) {
            // Each publishProgress call in this class passes exactly one result, so only the first
            // element is forwarded.
            callback.onThumbnailJunkEmitOne(values[0]);
        }
    }

    @Override
    public final void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (callback != null) {
            // Completion is reported whatever the success value, including when the scan returned
            // false.
            callback.onThumbnailJunkScanSucceed();
        }
    }

    /**
     * Returns false only when a Throwable reaches the outer catch. Exceptions inside the table
     * pass are swallowed and still give true, and the folder branch returns true as soon as its
     * files are published.
     */
    public final Boolean scanThumbnailJunk() {

        Cursor thumbsCursor = null;

        boolean emitted = false;
        try {
            final ContentResolver cr = context.getApplicationContext().getContentResolver();
            // Aggregate result that collects duplicate and orphaned thumbnails and is preselected;
            // the folder branch publishes separate per-file results instead.
            SdcardJunkResult junkResult = new SdcardJunkResult(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
            junkResult.setApkName("junk_tag_RF_ObsoleteImageThumbnails");
            junkResult.setAppLabel("junk_tag_RF_ObsoleteImageThumbnails");
            junkResult.setSelected(true);
            junkResult.setSelectCount(1);
            junkResult.setType(1);
            junkResult.setAppTitle("{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}");

            // The returned flag tells later table batches whether the aggregate has already been
            // published. If it has, they send only a delta item holding their added size; if not,
            // the first of them sends the whole aggregate.
            emitted = scanDuplicateThumbnails(null, cr, junkResult, emitted);

            // paths already reported as duplicates are not reported again by the folder scan
            final HashSet<String> duplicatePaths = new HashSet<String>(junkFilePaths);
            // Cleared so the set can be refilled with folder files, while the copy keeps the
            // duplicate paths for the skip check below.
            junkFilePaths.clear();

            final String thumbnailPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/.thumbnails/";

            File destFile = new File(thumbnailPath);
            // A missing folder or a non-directory adds nothing; listFiles can still return null on
            // an I/O error, which the next check covers.
            if (destFile.exists() && destFile.isDirectory()) {
                File files = new File(thumbnailPath);
                File[] filesArray = files.listFiles();
                if (filesArray != null) {
                    for (int i = 0; i < filesArray.length; i++) {
                        File f = filesArray[i];
                        // Only plain files directly in the folder are taken; subfolders are not
                        // descended into.
                        if (f.isFile()) {
                            junkFilePaths.add(f.getAbsolutePath());
                        }
                    }
                }
            }

            // Adds the Pictures folder files to the same set; its boolean result is always true.
            collectPicturesThumbnails();

            // If either folder holds any file, each one is reported as its own result and the
            // method returns here. The thumbnail-table pass below therefore runs only when both
            // folders are empty or absent.
            if (junkFilePaths.size() > 0) {
                for (String path : junkFilePaths) {
                    // Skips a file already reported by the duplicate pass, so it is not counted
                    // twice.
                    if (duplicatePaths.contains(path)) {
                        continue;
                    }
                    junkResult = new SdcardJunkResult(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
                    junkResult.setSize(new File(path).length());
                    junkResult.setAppTitle(path);
                    junkResult.setSelected(true);
                    // The label is the text after the last slash, e.g. /a/.thumbnails/t.jpg gives
                    // t.jpg; with no slash, lastIndexOf returns -1 and the whole path is used.
                    junkResult.setAppLabel(path.substring(path.lastIndexOf("/") + 1));
                    try {
                        // An interrupted sleep is swallowed and the item is still published.
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                    publishProgress(junkResult);
                }
                return true;
            }

            try {
                thumbsCursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbnailProjection,
                        null, null, null);

                // A null or empty cursor skips the whole pass, and the method returns true.
                if (thumbsCursor != null && thumbsCursor.getCount() != 0) {
                    final ArrayMap<Integer, ThumbnailItem> thumbnails = new ArrayMap<Integer, ThumbnailItem>();
                    // Builds the SQL IN list; ids 7 then 12 give "(7,12)" once the closing
                    // parenthesis is added.
                    StringBuilder imageIds = new StringBuilder("(");
                    long s1stBatch = 0;
                    long e1stBatch = 0;
                    while (thumbsCursor.moveToNext()) {
                        String imgPath = thumbsCursor.getString(0);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Q and later the path is read from the thumbnail file path column,
                            // so it can be matched against the folder paths.
                            imgPath = thumbsCursor.getString(thumbsCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
                        }

                        final int thumbId = thumbsCursor.getInt(thumbsCursor.getColumnIndex(MediaStore.Images.Thumbnails._ID));
                        final int imgId = thumbsCursor.getInt(thumbsCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));

                        // Only thumbnail rows whose path is in junkFilePaths are used. Removing
                        // the path leaves in the set only files that no thumbnail row names.
                        if (junkFilePaths.contains(imgPath)) {
                            junkFilePaths.remove(imgPath);
                            ThumbnailItem item = new ThumbnailItem();
                            item.path = imgPath;
                            item.thumbId = thumbId;
                            item.imageId = imgId;
                            item.orphaned = true;

                            // A length of 1 means only "(" is present, so no comma goes before the
                            // first id.
                            if (imageIds.length() != 1) {
                                imageIds.append(',');
                            }
                            imageIds.append(Long.toString(imgId));
                            // Keyed by image id, so a second thumbnail of the same image replaces
                            // the first in the map, while its id is still appended to the list
                            // again.
                            thumbnails.put(imgId, item);

                            // At 50 matched items the batch is checked and flushed, and both the
                            // map and the id list start over.
                            if (thumbnails.size() >= MATCHED_BATCH) {
                                imageIds.append(')');
                                // query original
                                s1stBatch = junkResult.getSize();
                                boolean succ = addMatchedThumbnails(cr, thumbnails, imageIds.toString(), junkResult);
                                thumbnails.clear();
                                imageIds = new StringBuilder("(");

                                // The size difference across the call is what this batch added;
                                // e.g. 4000 before and 6500 after gives a delta item of 2500.
                                // Nothing is sent when the batch added no orphans.
                                e1stBatch = junkResult.getSize();

                                if (callback != null && succ) {
                                    if (!emitted) {
                                        emitted = true;
                                        // An InterruptedException here leaves the loop for the
                                        // catch below, skipping the rest of the pass while the
                                        // method still returns true.
                                        Thread.sleep(EMITTER_TIME);
                                        publishProgress(junkResult);
                                    } else {
                                        // emit only the size added by this batch
                                        SdcardJunkResult emitItem = new SdcardJunkResult(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
                                        emitItem.setSize(e1stBatch - s1stBatch);
                                        emitItem.setSelected(junkResult.isSelected());

                                        Thread.sleep(EMITTER_TIME);
                                        publishProgress(emitItem);
                                    }
                                }
                            }
                        }
                    }

                    // Closed before the final batch and set to null so the finally block does not
                    // touch it again.
                    if (!thumbsCursor.isClosed()) {
                        thumbsCursor.close();
                        thumbsCursor = null;
                    }

                    // Flushes the last partial batch of fewer than 50 items, using the same
                    // publishing rule.
                    if (!thumbnails.isEmpty()) {
                        imageIds.append(')');
                        // query original
                        s1stBatch = junkResult.getSize();
                        boolean succ = addMatchedThumbnails(cr, thumbnails, imageIds.toString(), junkResult);

                        e1stBatch = junkResult.getSize();

                        if (callback != null && succ) {
                            if (!emitted) {
                                emitted = true;
                                Thread.sleep(EMITTER_TIME);
                                publishProgress(junkResult);
                            } else {
                                // emit only the size added by this batch
                                SdcardJunkResult emitItem = new SdcardJunkResult(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
                                emitItem.setSize(e1stBatch - s1stBatch);
                                emitItem.setSelected(junkResult.isSelected());

                                Thread.sleep(EMITTER_TIME);
                                publishProgress(emitItem);
                            }
                        }
                    }

                    // Files left here had no thumbnail row. They are added to the aggregate
                    // without any images-table check and without data tags or flags.
                    if (!junkFilePaths.isEmpty()) {
                        long s2ndBatch = junkResult.getSize();
                        for (String path : junkFilePaths) {
                            long pathSize = new File(path).length();
                            junkResult.addPath(path);
                            junkResult.setSize(junkResult.getSize() + pathSize);
                            junkResult.setFileCount(junkResult.getFileCount() + 1);
                        }
                        long e2ndBatch = junkResult.getSize();

                        long diff = e2ndBatch - s2ndBatch;
                        // The diff is zero when every remaining file has length 0 or no longer
                        // exists, since File.length returns 0 for it, and then nothing is
                        // published.
                        if (callback != null && diff > 0) {
                            if (!emitted) {
                                emitted = true;
                                Thread.sleep(EMITTER_TIME);
                                publishProgress(junkResult);
                            } else {
                                // emit only the size added by this batch
                                SdcardJunkResult emitItem = new SdcardJunkResult(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
                                emitItem.setSize(diff);
                                emitItem.setSelected(junkResult.isSelected());

                                Thread.sleep(EMITTER_TIME);
                                publishProgress(emitItem);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures in the table pass are dropped; results already published stay
                // published.
                e.getLocalizedMessage();
            } finally {
                if (thumbsCursor != null && !thumbsCursor.isClosed()) {
                    thumbsCursor.close();
                }
            }
        } catch (Throwable e) {
            // Throwables outside the table pass, such as a failure to get the content resolver,
            // give false.
            return false;
        }
        return true;
    }

    /**
     * Adds every plain file directly inside the Pictures thumbnail folder to junkFilePaths,
     * reading it the same way as the DCIM folder, and returns true in every case.
     */
    public final boolean collectPicturesThumbnails() {
        final String picThumbnailPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/.thumbnails/";

        File folderPicThumbnails = new File(picThumbnailPath);
        if (folderPicThumbnails.exists() && folderPicThumbnails.isDirectory()) {
            File files = new File(picThumbnailPath);
            File[] filesArray = files.listFiles();
            if (filesArray != null) {
                for (int i = 0; i < filesArray.length; i++) {
                    File f = filesArray[i];
                    if (f.isFile()) {
                        junkFilePaths.add(f.getAbsolutePath());
                    }
                }
            }
        }
        return true;
    }

    /**
     * Checks one batch against the images table. Each item starts orphaned, and a returned image
     * row clears the flag of the item with that image id. Every item still orphaned is added to
     * junkResult with its path, size, file count, thumbnail id as data tag and image id as data
     * flag. Returns true only when at least one item was added.
     */
    public final boolean addMatchedThumbnails(ContentResolver cr, ArrayMap<Integer, ThumbnailItem> thumbnails, String imgIds, SdcardJunkResult junkResult) {
        Cursor cursor = null;
        boolean successful = false;
        // A null resolver, an empty id list or an empty batch returns false without making a
        // query.
        if (cr == null || TextUtils.isEmpty(imgIds) || thumbnails.isEmpty()) {
            return successful;
        }

        try {
            // imgIds must be a parenthesised list such as (7,12) built by the caller; if the query
            // fails, every item in the batch stays orphaned.
            cursor = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    fileProjection,
                    MediaStore.MediaColumns._ID + " IN " + imgIds,
                    null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        // The image id from the row is the key used to find the matching batch
                        // item.
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        String imgPath = cursor.getString(0);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            long idLong = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + idLong);
                            // On Q and later the path is replaced by the content URI path, which
                            // is not checked on disk.
                            imgPath = uri.getPath();
                        }

                        // A row whose file is missing leaves its thumbnail orphaned. On Q and later
                        // the returned row itself shows the image exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !(new File(imgPath)).exists()) {
                            continue;
                        }

                        // A row whose id is not in this batch is ignored.
                        ThumbnailItem item = thumbnails.get(id);
                        if (item == null) {
                            continue;
                        }

                        // the original image still exists, so its thumbnail is not orphaned
                        item.orphaned = false;
                    } catch (Exception e) {
                        // skip rows that cannot be read
                    }
                }
            }
        } catch (Exception e) {
            // query failed: every thumbnail of this batch stays orphaned
        } finally {
            if (cursor != null){
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // emit orphaned thumbnails
        if (thumbnails.values() != null) {
            // Items the query never returned, or whose image file was missing before Q, are still
            // orphaned and are added here.
            for (ThumbnailItem item : thumbnails.values()) {
                if (item.orphaned) {
                    // File.length gives 0 for a thumbnail file that no longer exists, so such a
                    // file adds to the count but not to the size.
                    long pathSize = new File(item.path).length();

                    junkResult.addPath(item.path);
                    junkResult.setSize(junkResult.getSize() + pathSize);
                    junkResult.setFileCount(junkResult.getFileCount() + 1);
                    junkResult.addDataTag(item.thumbId);
                    junkResult.addDataFlag(item.imageId);

                    successful = true;
                }
            }
        }

        return successful;
    }

    /**
     * Finds images that have more than one thumbnail row and adds each extra thumbnail file to
     * junkResult and junkFilePaths, keeping one per image. A non-null CancelCheck stops the id
     * loop once it reports cancelled. Returns whether anything was published.
     */
    public final boolean scanDuplicateThumbnails(CancelCheck cc, ContentResolver cr, SdcardJunkResult junkResult, boolean showJunkResult) {

        ArrayList<ThumbnailItem> duplicates = new ArrayList<ThumbnailItem>();
        Cursor cursor;
        boolean emitted = false;
        // If this query throws, the method returns false before any result is added.
        try {
            // the selection closes the WHERE clause so that image ids with more than one thumbnail are grouped
            cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{"image_id"},
                    "0 == 0) GROUP BY (image_id) HAVING (COUNT(image_id) > 1"
                    , null
                    , null
            );
        } catch (Exception e) {
            return false;
        }

        // Runs until the id cursor is exhausted or cancelled; a null cursor skips the loop, and
        // false is returned.
        while (cursor != null) {
            cursor.getCount();
            int id;
            // for each image id, select all matched thumbnails
            try {
                if (!cursor.moveToNext()
                        || (cc != null && cc.isCancelled())) {
                    break;
                }
                id = cursor.getInt(cursor
                        .getColumnIndex("image_id"));
            } catch (Exception e) {
                // A read failure on the id cursor closes it and returns false, even if results
                // were already published earlier in the loop.
                e.printStackTrace();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return false;
            }

            Cursor thumbCursor;
            // Rows come ordered by thumbnail id, highest first, so the thumbnail kept below is the
            // one with the largest id among those whose file exists.
            try {
                // query thumbnails with matched image id
                thumbCursor = cr.query(
                        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.MediaColumns._ID,
                                MediaStore.Images.Thumbnails.DATA},
                        MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
                        new String[]{Integer.valueOf(id).toString()},
                        MediaStore.MediaColumns._ID + " desc");
            } catch (Exception e) {
                // A failed query skips only this image id.
                continue;
            }
            if (thumbCursor != null) {
                thumbCursor.getCount();
            }

            try {
                // loop in each thumbnails
                while (thumbCursor != null && thumbCursor.moveToNext()) {
                    int thumbId = thumbCursor.getInt(thumbCursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));

                    String path = thumbCursor.getString(thumbCursor
                            .getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    File file = new File(path);
                    // Rows whose file is missing are not counted, so an image whose extra rows all
                    // point to missing files reports nothing.
                    if (file.exists() && file.isFile()) {
                        ThumbnailItem item = new ThumbnailItem();
                        item.path = path;
                        item.thumbId = thumbId;
                        duplicates.add(item);
                    }
                }

                // more than one thumbnail for this image: keep the first one
                if (duplicates.size() > 1) {
                    // Removes the first item, which is the one kept; e.g. existing files with ids
                    // 30, 21 and 9 keep 30 and report 21 and 9.
                    Iterator<ThumbnailItem> iter = duplicates.iterator();
                    if (iter != null && iter.hasNext()) {
                        iter.next();
                        iter.remove();
                    }

                    // emit duplicate thumbnails
                    long s1st = junkResult.getSize();
                    for (ThumbnailItem item : duplicates) {
                        long pathSize = new File(item.path).length();
                        junkResult.addPath(item.path);
                        junkResult.setSize(junkResult.getSize() + pathSize);
                        junkResult.setFileCount(junkResult.getFileCount() + 1);
                        junkResult.addDataTag(item.thumbId);
                        // Recorded so the folder step can skip these paths later.
                        junkFilePaths.add(item.path);
                    }
                    long e1st = junkResult.getSize();
                    long diff = e1st - s1st;
                    // The first publish sends the whole aggregate, and later ones send a delta
                    // item holding only the size added for this image.
                    if (callback != null && diff > 0) {
                        if (!emitted) {
                            emitted = true;
                            Thread.sleep(50);
                            publishProgress(junkResult);
                            duplicates.clear();
                        } else {
                            SdcardJunkResult emitItem = new SdcardJunkResult(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
                            emitItem.setSize(diff);
                            emitItem.setSelected(junkResult.isSelected());
                            Thread.sleep(50);
                            publishProgress(emitItem);
                        }
                    }
                }
            } catch (Exception e) {
                // skip this image id
            } finally {
                try {
                    // Cleared for each image id so items never carry over to the next id.
                    duplicates.clear();
                    if (thumbCursor != null) {
                        thumbCursor.close();
                    }
                } catch (Exception e) {
                    // ignore close failures
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // The caller uses this flag to choose between publishing the whole aggregate and
        // publishing delta items.
        return emitted;
    }

}
