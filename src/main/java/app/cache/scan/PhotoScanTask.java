/*
 * Finds photos through the MediaStore and reports them one at a time. The background step fixes
 * the storage list, picks a query that depends on the API level, and walks the rows
 * newest-modified first. It skips screenshot paths and video MIME types and publishes each
 * remaining image with a 50 ms pause. onPostExecute reports success only when the scan returned
 * true; otherwise it reports a timeout.
 */
package app.cache.scan;

import android.content.Context;
import android.database.Cursor;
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

public final class PhotoScanTask extends AsyncTask<Object, MediaFile, Boolean> {

    public static final String CAMERA_DIR = (Environment.getExternalStorageDirectory()
            .toString() + "/DCIM/Camera");
    /**
     * Hashes the lowercased path, so case differences in the Camera path do not change the value.
     */
    public static final String cameraDirHash = String.valueOf(CaseConverter.toLower(CAMERA_DIR)
            .hashCode());
    /**
     * Storage roots from StorageList, or just the primary external storage path when that list is
     * null.
     */
    public ArrayList storageDirs = null;
    public Context context;


    public JunkScanCallback callback;

    public PhotoScanTask(Context context, JunkScanCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Object... arg0) {
        return scanPhotos();
    }

    /**
     * A Throwable escaping scanMediaStore turns into false, which onPostExecute reports as a
     * timeout.
     */
    public Boolean scanPhotos() {
        try {
            return scanMediaStore(null);

        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Returns false only when no storage list can be formed. Once the query stage is reached, it
     * returns true even if the query throws.
     */
    public boolean scanMediaStore(CancelCheck cancelCheck) {
        boolean isSucceed = false;
        String path = Environment.getExternalStorageDirectory().toString();

        StorageList externalStorageList = new StorageList();
        storageDirs = externalStorageList.getStoragePaths();

        if (!TextUtils.isEmpty(path) && storageDirs == null) {
            storageDirs = new ArrayList<>();
            storageDirs.add(path);
        }

        if (storageDirs == null)
            return isSucceed;

        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED
        };
        // From API 29 on, the media_type slot is filled with _id
        String[] projectionQ = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED
        };
        String[] columns = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? projectionQ : projection;

        Cursor cursor = null;
        try {
            // From API 29 on, the images table is queried with only a size filter. Older versions
            // query the files table for media types 1 and 3, which are image and video in
            // MediaStore.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"),
                        columns,
                        "_size > 0",
                        null,
                        "date_modified DESC");
            } else {
                cursor = context
                        .getContentResolver()
                        .query(MediaStore.Files.getContentUri("external"),
                                columns,
                                "(media_type=1 or media_type=3) and format!=12289 and _size > 0",
                                null,
                                "date_modified DESC"
                        );
            }

            Objects.toString(cursor);
            if (cursor != null) {
                cursor.getCount();
                int idColumId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int pathColumnId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            MediaFile file = null;

                            // Columns are read by fixed position, so the two projections must keep
                            // the same order; slot 5 is never read.
                            long id = cursor.getLong(0);
                            String path_X = cursor.getString(1);
                            // On API 29 and up, the path is read again through its looked-up
                            // column index.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                cursor.getLong(idColumId);
                                path_X = cursor.getString(pathColumnId);
                            }
                            long size = cursor.getLong(2);
                            long lastModified = cursor.getLong(3);
                            String mimeType = cursor.getString(4);
                            long datetaken = cursor.getLong(6);
                            long dateadded = cursor.getLong(7);

                            if (!TextUtils.isEmpty(path_X)) {
                                storageDirs.iterator();


                                // The check is case-sensitive, so only paths containing exactly
                                // "Screenshots" are skipped.
                                if (!path_X.contains("Screenshots")) {
                                    file = new MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE.MYPHOTO);
                                    file.setPath(path_X);
                                    file.setId(id);
                                    file.setLastModified(lastModified);
                                    file.setSize(size);
                                    file.setMimeType(mimeType);
                                    file.setMediaType(1);
                                    file.setDateTaken(datetaken);
                                    file.setDateAdded(dateadded);
                                    file.setTitle(new File(file.getPath()).getName());
                                    file.toString();
                                    // Video rows from the older query are dropped here by MIME
                                    // type.
                                    if (callback != null && !file.getMimeType().contains("video"))
                                    {
                                        path_X.lastIndexOf(47);
                                        // Each published photo adds 50 ms to the scan.
                                        Thread.sleep(50);
                                        publishProgress(file);
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                        // Nulling the cursor after closing it lets the later close checks skip it.
                        cursor = null;
                    }
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            isSucceed = true;
        } catch (Exception e) {
            e.toString();
            isSucceed = true;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }

        }

        return isSucceed;

    }


    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (callback != null) {
            if (aBoolean) {
                callback.onMediaFileJunkScanSucceed(MEDIA_TYPE.PHOTO);
            } else {
                // Reached when scanPhotos returned false.
                callback.onTimeOut();
            }
        }
    }

    @Override
    public void onProgressUpdate(MediaFile... values) {
        super.onProgressUpdate(values);
        // publishProgress is only called when callback is non-null, so no check is needed here.
        callback.onMediaFileJunkEmitOne(MEDIA_TYPE.PHOTO, values[0]);
    }
}
