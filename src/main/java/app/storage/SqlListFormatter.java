package app.storage;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Formats keys as an SQL list for "in": ('a','b'), each quoted with single quotes doubled.
 */
public final class SqlListFormatter {
    public static String fromSet(Set keys) {
        return format(keys);
    }

    public static String fromList(List keys) {
        return format(keys);
    }

    public static String toInClause(Set keys) {
        return format(keys);
    }

    private static String format(Collection keys) {
        StringBuilder sb = new StringBuilder("(");
        for (Object key : keys) {
            if (sb.length() > 1) sb.append(',');
            sb.append('\'').append(String.valueOf(key).replace("'", "''")).append('\'');
        }
        return sb.append(')').toString();
    }
}
