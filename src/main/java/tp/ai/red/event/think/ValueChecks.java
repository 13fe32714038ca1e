package tp.ai.red.event.think;

import java.util.Collection;

import org.json.JSONArray;

/**
 * Which property values the tracker takes as they are.
 */
public abstract class ValueChecks {
    public static boolean isNumber(Object o) {
        return o instanceof Number;
    }

    public static boolean isArray(Object o) {
        return o instanceof JSONArray || o instanceof Collection || (o != null && o.getClass().isArray());
    }
}
