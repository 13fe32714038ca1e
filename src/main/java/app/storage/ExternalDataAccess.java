/*
 * Gets user-granted access to the shared Android/data folder through the Storage Access Framework
 * and walks the granted tree. requestStorageAccess launches the folder picker aimed at
 * Android/data. The activity result must then be passed to handleTreeResult, which persists the
 * grant and sets rootDocument. indexDirectories fills dirMap with each top-level directory under
 * that root, keyed by its name, and collectFilesFor flattens one of those directories into
 * fileList. rootDocument, dirMap and fileList are shared instance state, so indexDirectories needs
 * rootDocument set first.
 */
package app.storage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ExternalDataAccess {
    public Activity activity;
    /**
     * Ties the picker launch to its result; handleTreeResult ignores results carrying any other
     * request code.
     */
    public int requestCode = 250;
    public List fileList = new ArrayList<>();
    public DocumentFile rootDocument = null;
    public HashMap dirMap = new HashMap<>();

    /**
     * Recursively descends directories and appends only files to fileList, never directories; it
     * does not clear the list itself.
     */
    public final void collectFiles(DocumentFile documentFile) {
        if (documentFile.isFile()) {
            this.fileList.add(documentFile);
            return;
        }
        for (DocumentFile documentFile2 : documentFile.listFiles()) {
            collectFiles(documentFile2);
        }
    }

    public final boolean handleTreeResult(int i, Intent intent) {
        if (this.requestCode != i || intent == null) {
            return false;
        }
        Uri data = intent.getData();
        // Keep only the read/write grant bits
        int flags = intent.getFlags() & (1 | 2);
        this.activity.getContentResolver().takePersistableUriPermission(data, flags);
        this.rootDocument = DocumentFile.fromTreeUri(this.activity, data);
        return true;
    }

    public final void collectFilesFor(String str) {
        DocumentFile documentFile = (DocumentFile) this.dirMap.get(str);
        if (documentFile != null) {
            // Clearing first means fileList holds only the files of the most recently requested
            // directory; an unknown key leaves the previous list untouched.
            this.fileList.clear();
            collectFiles(documentFile);
        }
    }

    public final boolean requestStorageAccess(Activity activity) {
        this.activity = activity;
        // The picker is launched only when Android/data exists and no tree has yet been granted to
        // this instance.
        if (new File(Environment.getExternalStorageDirectory() + "/Android/data").exists() && this.rootDocument == null) {

            Intent createOpenDocumentTreeIntent = ((StorageManager) activity.getSystemService("storage")).getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            Intent intent = createOpenDocumentTreeIntent;
            // Point the picker at Android/data instead of the volume root
            Uri parse = Uri.parse(((Uri) intent.getParcelableExtra("android.provider.extra.INITIAL_URI")).toString().replace("/root/", "/document/") + "%3AAndroid%2Fdata");
            intent.putExtra("android.provider.extra.INITIAL_URI", parse);
            try {
                this.activity.startActivityForResult(intent, this.requestCode);
                return true;
            } catch (ActivityNotFoundException e) {
                e.getLocalizedMessage();
                return false;
            }
        }
        return false;
    }

    public final void indexDirectories() {
        for (DocumentFile documentFile : this.rootDocument.listFiles()) {
            if (documentFile.isDirectory()) {
                String uri = documentFile.getUri().toString();
                // Keeps the text after the last encoded Android/data/ marker and then its first
                // encoded segment, e.g. ...%3AAndroid%2Fdata%2Fcom.example.app gives the key
                // com.example.app.
                String[] split = uri.split("Android%2Fdata%2F");
                String[] split2 = split[split.length - 1].split("%2F");
                this.dirMap.put(split2[0], documentFile);
            }
        }
    }

    public final List getFileList() {
        return this.fileList;
    }

    public final DocumentFile getRootDocument() {
        return this.rootDocument;
    }
}
