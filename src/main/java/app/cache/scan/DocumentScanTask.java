/*
 * Finds document files through the MediaStore and reports them one at a time. The background step
 * queries every external file row and keeps those whose MIME type matches one of six document
 * extensions and whose file still exists. Each match is published with a 50 ms pause.
 * onProgressUpdate forwards it as a DOC media file, and onPostExecute reports the DOC scan as
 * finished.
 */
package app.cache.scan;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cm.plugincluster.junkengine.junk.bean.MediaFile;
import com.cm.plugincluster.junkengine.junk.engine.MEDIA_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DocumentScanTask extends AsyncTask<Object, MediaFile, Boolean> {

    public Context context;
    public JunkScanCallback callback;

    public DocumentScanTask(Context context, JunkScanCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Object... objects) {
        return scanDocuments();
    }

    /**
     * Exceptions stop the scan but are swallowed, so this always returns true.
     */
    public Boolean scanDocuments() {
        Cursor cursor = null;
        try {
            String data[] = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.TITLE};
            List<String> types = new ArrayList<>();
            types.add("pdf");
            types.add("csv");
            types.add("doc");
            types.add("docx");
            types.add("xls");
            types.add("xlsx");
            List<String> mimetypes = new ArrayList<>();

            // The extensions are turned into MIME types through MimeTypeMap, and rows are matched
            // on MIME type, not on file name.
            for (String type : types) {
                mimetypes.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension(type));
            }
            // No selection is passed, so every row of the external files table is read and
            // filtered here.
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), data, null, null, null);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    // MediaStore rows can outlive their files, so rows whose path no longer exists
                    // are skipped.
                    if (!new File(path).exists()) {
                        continue;
                    }
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                    String mimetype = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    // Takes the text after the last separator, e.g. "/sdcard/Docs/a.pdf" gives
                    // "a.pdf"; with no separator, lastIndexOf returns -1 and the whole path is
                    // kept.
                    String title = path.substring(path.lastIndexOf(File.separatorChar) + 1);
                    if (mimetypes.contains(mimetype)) {
                        MediaFile file = new MediaFile();
                        file.setPath(path);
                        file.setSize(size);
                        file.setMimeType(mimetype);
                        file.setTitle(title != null ? title : "");

                        if (callback != null) {
                            // Files are only built into progress when a callback exists. Each one
                            // adds 50 ms to the scan.
                            Thread.sleep(50);
                            publishProgress(file);
                        }
                    }
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.getLocalizedMessage();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (callback != null) {
            // Sent for every finished scan, including one that ended early on an exception.
            callback.onMediaFileJunkScanSucceed(MEDIA_TYPE.DOC);
        }
    }

    @Override
    public void onProgressUpdate(MediaFile... values) {
        if (callback != null) {
            callback.onMediaFileJunkEmitOne(MEDIA_TYPE.DOC, values[0]);
        }
    }
}
