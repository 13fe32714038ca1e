/*
 * Scans the MediaStore on a background thread for image entries whose path contains "Screenshots"
 * and sends each match to a JunkScanCallback as a MediaFile. doInBackground calls scanSafely,
 * which wraps scanScreenshots and turns any Throwable into FALSE. Each match goes through
 * publishProgress, so onProgressUpdate passes it to onMediaFileJunkEmitOne on the UI thread.
 * onPostExecute then reports either onMediaFileJunkScanSucceed or onTimeOut. scanScreenshots fills
 * storageDirs before it runs the query.
 */
package app.cache.scan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.junk.cancel.CancelCheck;
import com.cloud.cleanjunksdk.cache.StorageList;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cm.plugincluster.junkengine.junk.bean.MediaFile;
import com.cm.plugincluster.junkengine.junk.engine.IJunkRequest;
import com.cm.plugincluster.junkengine.junk.engine.MEDIA_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.text.CaseConverter;

public final class ScreenshotScanTask extends AsyncTask
{

    /**
     * Set in the static block: the DCIM/Camera path under primary external storage, and the
     * decimal string of the hash code of its lowercased form.
     */
    public static final String CAMERA_DIR;
    public static final String CAMERA_DIR_KEY;
    /**
     * Raw list of storage paths that stays null until scanScreenshots runs; the scan checks only
     * that it is not null.
     */
    public ArrayList storageDirs;
    public Context context;
    public JunkScanCallback callback;

    public ScreenshotScanTask(Context context, JunkScanCallback callback)
    {
        storageDirs = null;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        return scanSafely();
    }

    /**
     * Any Throwable, including an Error, becomes FALSE here, which makes onPostExecute call
     * onTimeOut instead of reporting success.
     */
    public final Boolean scanSafely()
    {
        try
        {
            return scanScreenshots(null);
        } catch (Throwable throwable)
        {
            return Boolean.FALSE;
        }
    }

    /**
     * Returns false only when neither StorageList nor the external storage path gives a directory
     * list; a failed or empty query still returns true.
     */
    public final boolean scanScreenshots(CancelCheck cancelCheck)
    {
        String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
        storageDirs = (new StorageList()).getStoragePaths();
        // Falls back to a one-element list holding the primary external storage path when
        // StorageList returns null.
        if (!TextUtils.isEmpty(externalStorageDirectory) && storageDirs == null)
        {
            storageDirs = new ArrayList();
            storageDirs.add(externalStorageDirectory);
        }

        if (storageDirs == null)
            return false;

        // The loop reads this cursor by position, so the order must stay fixed: 0 id, 1 path, 2
        // size, 3 modified, 4 MIME type, 6 taken, 7 added. Index 5 is never read.
        String[] requestColumns = new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED };
        // On Android 10+ the images table is queried, so column 5 repeats _id instead of media_type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            requestColumns = new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns._ID,
                    MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED };
        Cursor cursor = null;
        try
        {
            Uri fileUri = MediaStore.Files.getContentUri("external");
            Uri imagesFileUri = MediaStore.Images.Media.getContentUri("external");

            // On Android 10 and later the images table is queried for rows with size above zero.
            // Earlier versions query the files table for media_type 1 or 3 and exclude format
            // 12289. Both sort by most recently modified first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                cursor = context.getContentResolver().query(imagesFileUri, requestColumns, "_size > 0", null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            else
                cursor = context.getContentResolver().query(fileUri, requestColumns,
                        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=1 or "
                                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=3) and " + MediaStore.Files.FileColumns.FORMAT + "!=12289 and " + MediaStore.MediaColumns.SIZE
                                + " > 0",
                        null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            Objects.toString(cursor);
            if (cursor != null)
            {
                cursor.getCount();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and
                // the outer catch handles it, so nothing is emitted.
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                try
                {
                    if (cursor.moveToFirst())
                    {
                        do
                        {
                            // On Android 10 and later the path is read again by its named index,
                            // so it does not depend on its position.
                            long imageId = cursor.getLong(0);
                            String imagePath = cursor.getString(1);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            {
                                cursor.getLong(idColumn);
                                imagePath = cursor.getString(dataColumn);
                            }
                            long size = cursor.getLong(2);
                            long modificationDate = cursor.getLong(3);
                            String mimeType = cursor.getString(4);
                            long takenDate = cursor.getLong(6);
                            long addedDate = cursor.getLong(7);
                            if (!TextUtils.isEmpty(imagePath))
                            {
                                storageDirs.iterator();
                                // The match is a case-sensitive substring test:
                                // "/Pictures/Screenshots/a.png" matches, but a folder named
                                // "screenshots" does not.
                                if (imagePath.contains("Screenshots"))
                                {
                                    MediaFile mediaFile = new MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE.MYPHOTO);
                                    mediaFile.setPath(imagePath);
                                    mediaFile.setId(imageId);
                                    mediaFile.setLastModified(modificationDate);
                                    mediaFile.setSize(size);
                                    mediaFile.setMimeType(mimeType);
                                    // Media type 1 is set on every emitted entry, whatever the
                                    // row's own type.
                                    mediaFile.setMediaType(0x1);
                                    mediaFile.setDateTaken(takenDate);
                                    mediaFile.setDateAdded(addedDate);
                                    File file = new File(mediaFile.getPath());
                                    mediaFile.setTitle(file.getName());
                                    mediaFile.toString();

                                    // Files whose MIME type contains "video" are skipped, which
                                    // matters before Android 10 because that query also returns
                                    // media_type 3.
                                    if (callback != null && !mediaFile.getMimeType().contains("video"))
                                    {
                                        imagePath.lastIndexOf('/');
                                        // Pauses 50 ms per emitted file, so 20 screenshots add
                                        // about one second. An InterruptedException here ends the
                                        // whole loop through the inner catch.
                                        Thread.sleep(50);
                                        publishProgress(new MediaFile[] { mediaFile });
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                }
                catch (Exception e)
                {
                    // An exception inside the loop stops iteration; files already published stay
                    // delivered, and the method still returns true.
                    e.printStackTrace();
                }
                finally
                {
                    if (!cursor.isClosed())
                    {
                        cursor.close();
                    }
                }
            }
            // Second close check for the path where the cursor exists but the inner finally was
            // not reached.
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.toString();
        }
        return true;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        // The result always comes from scanSafely as a Boolean, so this cast holds.
        Boolean success = (Boolean) result;
        super.onPostExecute(success);
        if (callback != null)
        {
            if (success)
                callback.onMediaFileJunkScanSucceed(MEDIA_TYPE.SCREENSHOT);
            else
                callback.onTimeOut();
        }
    }

    @Override
    public final void onProgressUpdate(Object[] files)
    {
        MediaFile[] mediaFiles = (MediaFile[]) files;
        super.onProgressUpdate(mediaFiles);
        // Each publishProgress call passes a one-element array, so only index 0 is read. callback
        // is not checked here because publishing happens only when it is non-null.
        callback.onMediaFileJunkEmitOne(MEDIA_TYPE.SCREENSHOT, mediaFiles[0]);
    }

    static
    {
        // Both values are computed once, when the class is loaded, from the external storage path
        // at that moment.
        CAMERA_DIR = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        CAMERA_DIR_KEY = String.valueOf(CaseConverter.toLower(CAMERA_DIR).hashCode());
    }
}
