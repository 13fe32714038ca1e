/*
 * Abstract callback that announces a finished scan or reports an integer error code.
 */
package app.callback;

public abstract class ScanCallbackBase {
    public abstract void onScanFinish();

    public abstract void onScanError(int i);
}
