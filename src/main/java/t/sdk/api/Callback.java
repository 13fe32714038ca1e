/*
 * Holds callback interfaces; WithBoolean passes one true-or-false result.
 */
package t.sdk.api;

public interface Callback {
    interface WithBoolean {
        void OnCall(boolean result);
    }
}
