/*
 * Treats a null or zero-length string as empty.
 */
package app.fs;

public abstract class StringUtils2 {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
