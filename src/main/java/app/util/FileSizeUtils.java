/*
 * Recursively sums the byte length of every regular file below a directory. It skips children
 * whose canonical path differs from their absolute path, such as symbolic links. A missing or
 * plain-file argument yields 0 rather than its own length.
 */
package app.util;

import java.io.File;
import java.io.IOException;

public abstract class FileSizeUtils {
    //获取folder文件夹及子文件夹全部内容大小
    public static long getTotalSize(File folder) {
        long totalSize = 0L;

        if(folder.exists() && folder.isDirectory()) {
            ;
        }

        File[] children = folder.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, which ends the recursion
        // at that level.
        if(children == null){
            return 0;
        }
        int j = children.length;

        for(int i = 0; i < j; ++i) {
            File file = children[i];
            try {
                if(file == null) {
                    throw new NullPointerException("File must not be null");
                } else {
                    File fileCanonical;
                    // Only the parent is canonicalized and the name is re-attached, so a link in
                    // the last component stays unresolved; comparing with the fully canonical form
                    // below detects it.
                    if(file.getParent() == null) {
                        fileCanonical = file;
                    } else {
                        File directoryCanonical = file.getParentFile().getCanonicalFile();
                        fileCanonical = new File(directoryCanonical, file.getName());
                    }

                    //跳过符号链接
                    if(!fileCanonical.getCanonicalFile().equals(fileCanonical.getAbsoluteFile())) {
                        continue;
                    }

                    long result;
                    if(!file.exists()) {
                        file.toString();
                        result = 0L;
                    } else if(file.isDirectory()) {
                        result = getTotalSize(file);
                    } else {
                        result = file.length();
                    }

                    totalSize += result;

                    // Stops once the long total wraps negative and returns that value.
                    if(totalSize < 0L) {
                        break;
                    }
                }
            } catch (IOException ioe) {
                // An IOException from canonicalization drops only this child; the loop continues.
                ioe.printStackTrace();


            }
        }

        return totalSize;
    }
}
