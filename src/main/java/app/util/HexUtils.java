/*
 * Converts a byte array to lowercase hexadecimal text, two characters per byte with the high
 * nibble first; null gives null and an empty array gives "".
 */
package app.util;

public abstract class HexUtils {
    public static final char[] HEX_CHARS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
    };

    public static String bytesToHex(byte[] array) {
        if (array == null) {
            return null;
        }
        int length = array.length;
        if (length == 0) {
            return "";
        }
        char[] buffer = new char[length * 2];
        for (int index = 0; index < length; index++) {
            byte element = array[index];
            // Masking before the shift discards sign extension: byte 0xAB gives high 10 and low
            // 11, so "ab".
            int highNibble = (element & 0xF0) >>> 4;
            int lowNibble = element & 0x0F;
            buffer[index * 2] = HEX_CHARS[highNibble];
            buffer[index * 2 + 1] = HEX_CHARS[lowNibble];
        }

        return new String(buffer);
    }
}
