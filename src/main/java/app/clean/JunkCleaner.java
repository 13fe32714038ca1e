package app.clean;

/**
 * Per-app clean step VideoJunkScanTask runs for packages named in its blanked strings; with no names
 * it is never reached and does nothing.
 */
public final class JunkCleaner {
    public static void clean() {
    }
}
