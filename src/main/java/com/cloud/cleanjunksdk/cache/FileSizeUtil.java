/*
 * Sums sizes in bytes by recursing through directories, skipping any entry that is reached through
 * a symbolic link.
 */
package com.cloud.cleanjunksdk.cache;

import java.io.File;
import java.io.IOException;

public final class FileSizeUtil {
    /**
     * <p>
     * Recursively count size of a file or directory in bytes.
     * </p>
     *
     * @param file
     *            file or directory
     * @return size of a file or directory in bytes.
     */
    public static long sizeOf(File file) {
        // A missing path counts as zero bytes.
        if (!file.exists()) {
            file.toString();
            return 0;
        }
        if (file.isDirectory()) {
            return dirSize(file);
        }
        return file.length();

    }

    public static long dirSize(File directory) {
        if (directory.exists()) {
            directory.isDirectory();
        }

        long size = 0;

        // Null means the path could not be listed as a directory, e.g. a plain file or an
        // unreadable folder; it counts as zero.
        File[] files = directory.listFiles();
        if (files == null) { // invalid directory
            return 0;
        }

        for (File file : files) {
            try {
                if (!isSymlink(file)) {
                    size += sizeOf(file);
                    // A negative sum means the long overflowed; the loop stops and returns that
                    // value.
                    if (size < 0) {
                        break;
                    }
                }
            } catch (IOException ioe) {
                // An entry whose link check throws is logged and left out of the total.
                ioe.printStackTrace();
            }
        }

        return size;
    }

    public static boolean isSymlink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        // Resolving the parent first means only a link in the last name component changes the
        // canonical path, so a file under a linked directory is not itself reported as a link.
        if (file.getParent() != null) {
            file = new File(file.getParentFile().getCanonicalFile(), file.getName());
        }
        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }
}
