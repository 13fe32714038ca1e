/*
 * Abstract holder whose only state is one public File reference.
 */
package app.util;

import java.io.File;

public abstract class CacheFileHolder {
    public File file;
}
