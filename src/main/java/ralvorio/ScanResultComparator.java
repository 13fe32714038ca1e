/*
 * Orders scan results by install time, earliest first.
 */
package ralvorio;

import com.trustlook.sdk.data.ScanResult;

import java.util.Comparator;

public class ScanResultComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        ScanResult res1 = (ScanResult) o1;
        ScanResult res2 = (ScanResult) o2;

        long diff = res1.getInstallTime() - res2.getInstallTime();

        if (diff == 0) return 0;

        // Returns the sign of the long difference instead of casting it to int, which could lose
        // high bits.
        return diff > 0 ? 1 : -1;
    }
}
