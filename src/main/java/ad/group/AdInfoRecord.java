/*
 * Holds one ad's size, label and value in micros. AdReportBuilder reads valueMicros to compute
 * Admob revenue.
 */
package ad.group;

public class AdInfoRecord {
    public long valueMicros;
    public int width;
    public int height;
    public String label;
    public AdInfoRecord(int width, int height, String label, long valueMicros) {
        this.width = width;
        this.height = height;
        this.label = label;
        this.valueMicros = valueMicros;
    }
}
