/*
 * Keeps one static path string that all code in the process shares.
 */
package app.picture;

public abstract class PicScanState {
    public static String lastScanPath = "";
}
