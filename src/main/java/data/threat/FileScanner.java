/*
 * Walks a file or directory tree and splits absolute paths into two caller-supplied lists that act
 * as shared accumulators across the recursion. Paths ending in ".apk" go to the first list and
 * every other file goes to the second. Subdirectories are recursed into, and files are added as
 * they are met.
 */
package data.threat;

import java.io.File;
import java.util.List;

public abstract class FileScanner {
    // Recursively sorts file paths into APK files and all other files
    public static void collectFiles(File file, List list, List list2) {
        file.toString();
        file.exists();
        file.isDirectory();
        file.isFile();
        if (file.isFile()) {
            // The suffix test is case-sensitive, so "A.APK" lands in the second list.
            if (file.getPath().endsWith(".apk")) {
                list.add(file.getAbsolutePath());
            } else {
                list2.add(file.getAbsolutePath());
            }
        } else {
            // listFiles returns null for a path that is neither a directory nor readable,
            // including one that does not exist, so nothing is added in that case.
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file2 : listFiles) {
                    // A child directory recurses, while a child file is added here, so each file
                    // path is added exactly once.
                    if (file2.isDirectory()) {
                        collectFiles(file2, list, list2);
                    }
                    if (file2.isFile()) {
                        if (file2.getPath().endsWith(".apk")) {
                            list.add(file2.getAbsolutePath());
                        } else {
                            list2.add(file2.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }
}
