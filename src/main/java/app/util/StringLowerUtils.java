/*
 * Lower-cases only the ASCII letters A to Z and leaves every other character as is; null and empty
 * input are returned unchanged.
 */
package app.util;

import android.text.TextUtils;

public abstract class StringLowerUtils {
    public static String toLowerCase(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] charArray = s.toCharArray();
        if (charArray == null) {
            return s;
        }
        for (int i = 0; i < charArray.length; i++) {
            int c = charArray[i];
            // 65 to 90 are the codes of A to Z; adding 32 maps each one to its lower-case letter,
            // e.g. 'Q' (81) becomes 'q' (113).
            if (65 <= c && c <= 90) {
                charArray[i] = (char) (c + 97 - 65);
            }
        }
        return String.valueOf(charArray);
    }
}
