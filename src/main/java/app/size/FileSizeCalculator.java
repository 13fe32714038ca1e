/*
 * Sums the byte sizes of files and folder trees, using java.io.File and, for paths under
 * Android/data/, DocumentFile. computeSize recurses over File listings, and computeDocumentSize
 * recurses over DocumentFile listings. sumMatchingSize totals the DocumentFiles whose URI contains
 * a given segment.
 */
package app.size;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public abstract class FileSizeCalculator {
    public static long computeSize(Context context, File file) {
        File[] files;
        // If reading a plain file's length throws, the code falls through; listFiles gives null
        // for a file, so the sum is 0 unless the path is under Android/data/.
        if (file.isFile()) {
            try {
                return fileLength(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long totalSize = 0;
        files = file.listFiles();
        if (files != null) {

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    totalSize += computeSize(context, files[i]);
                } else {
                    try {
                        // A file whose length cannot be read is skipped, and the sum continues.
                        totalSize += fileLength(files[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.getMessage();
                    }
                }
            }
        }
        String path = file.getAbsolutePath();
        // For paths under Android/data/ the java.io sum is discarded and the size is computed
        // again through DocumentFile.
        if (!path.contains("Android/data/")) {
            return totalSize;
        }
        return computeDocumentSize(DocumentFile.fromFile(file));
    }

    public static long computeDocumentSize(DocumentFile documentFile) {
        long size = 0;
        DocumentFile[] files;
        if (documentFile.isFile()) {
            size += documentFile.length();
        } else {
            files = documentFile.listFiles();
            for (DocumentFile file : files) {
                size += computeDocumentSize(file);
            }
        }
        return size;
    }

    public static long sumMatchingSize(List fileNames, String fileTypeSegment) {
        long size = 0;
        // The list must hold DocumentFile objects, or the cast throws ClassCastException.
        for (DocumentFile file : (List<DocumentFile>) fileNames) {
            // Encoded slashes are turned back into / so that a segment such as /Download/ can
            // match a URI that stores it as %2FDownload%2F.
            String uriPath = file.getUri().toString().replace("%2F", "/");
            if (uriPath.contains(fileTypeSegment)) {
                size += file.length();
            }
        }
        return size;
    }

    public static long fileLength(File file) throws IOException {
        long size = 0;
        FileInputStream inputStream = null;
        // A missing file counts as 0 bytes instead of throwing.
        if (file.exists()) {
            inputStream = new FileInputStream(file);
            // The channel's size is a long, so lengths past 2 GB stay whole.
            size = inputStream.getChannel().size();
            inputStream.close();
        }
        return size;
    }
}
