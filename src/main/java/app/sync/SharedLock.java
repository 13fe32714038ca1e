/*
 * Holds one shared lock object and a check that always returns true.
 */
package app.sync;

public abstract class SharedLock {
    public static Object monitor = new Object();

    public static boolean isEnabled() {
        return true;
    }
}
