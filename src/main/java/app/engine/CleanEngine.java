package app.engine;

/**
 * Turns one scan target into the package name CloudCleanClient puts in the upload's "pks" list.
 */
public final class CleanEngine {
    public static String checkEntry(Object entry) {
        return String.valueOf(entry);
    }
}
