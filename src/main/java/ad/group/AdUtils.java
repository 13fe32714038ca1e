package ad.group;

import java.util.Locale;
import java.util.UUID;

/**
 * String checks, number formats and request ids of the ad code.
 */
public abstract class AdUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * True for null, blank, "{}" and "null".
     */
    public static boolean isJsonEmpty(String json) {
        if (isBlank(json)) return true;
        String t = json.trim();
        return t.equals("{}") || t.equals("null");
    }

    public static String formatValue(double value) {
        return String.format(Locale.US, "%.4f", value);
    }

    /**
     * Revenue rounded to 6 decimals.
     */
    public static double roundRevenue(double revenue) {
        return Math.round(revenue * 1e6) / 1e6;
    }

    public static String createRequestId() {
        return UUID.randomUUID().toString();
    }
}
