/*
 * Receives a scan's lifecycle: a start, per-item results with current and total progress counts,
 * then a finish with all results, a cancel, or an error code with a message.
 */
package ralvorio;

import com.trustlook.sdk.data.kvm000O00000Oo_2;

import java.util.List;

public interface ScanCallback {
    public abstract void onScanCancel();

    public abstract void onScanError(int errorCode, String message);

    public abstract void onScanFinish(List<kvm000O00000Oo_2> list);

    public abstract void onScanResult(int current, int total, kvm000O00000Oo_2 scanResult);

    public abstract void onScanStart();
}
