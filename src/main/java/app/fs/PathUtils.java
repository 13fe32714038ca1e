/*
 * Ensures a folder path ends with the platform separator; a null or empty path gives the bare
 * separator.
 */
package app.fs;

import java.io.File;

public abstract class PathUtils {
    public static String withTrailingSeparator(String directory) {
        if (StringUtils2.isEmpty(directory)) {
            return File.separator;
        }
        // Example: /sdcard becomes /sdcard/, while /sdcard/ is returned unchanged.
        if (directory.charAt(directory.length() - 1) != File.separatorChar) {
            return directory + File.separatorChar;
        }
        return directory;
    }
}
