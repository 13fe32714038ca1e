/*
 * Copies an array into an unmodifiable list. It throws NullPointerException on a null array or on
 * the first null element, and in that case no list is returned.
 */
package tp.ai.red.ad.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ListUtils {
    public static List toUnmodifiableList(Object[] values) {
        var list = new ArrayList(values.length);
        for (Object value : values) {
            Objects.requireNonNull(value);
            list.add(value);
        }
        return Collections.unmodifiableList(list);
    }
}
