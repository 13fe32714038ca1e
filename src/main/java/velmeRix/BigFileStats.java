/*
 * Holds static scan progress written by the scan thread and readable from anywhere.
 */
package velmeRix;

public abstract class BigFileStats {
    public static String currentPath = "";
    public static long scannedBytes = 0;
}
