package app.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public abstract class HashUtils {

    /** Lower-cases ASCII letters only; other characters are left unchanged. */
    public static String toLowerCase(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] charArray = s.toCharArray();
        // Kept as a guard only; toCharArray on non-empty input returns an array.
        if (charArray == null) {
            return s;
        }
        for (int i = 0; i < charArray.length; i++) {
            int c = charArray[i];
            // Only 'A'..'Z' (65..90) shift by 32, so accented or other non-ASCII capitals stay as
            // they are, whatever the locale.
            if (65 <= c && c <= 90) {
                charArray[i] = (char) (c + 97 - 65);
            }
        }
        return String.valueOf(charArray);
    }

    /** Hex MD5 of the lower-cased input wrapped in a fixed prefix and suffix. */
    public static String md5Signature(MessageDigest md, String str) {
        String lowerCase = HashUtils.toLowerCase(str);
        md.update(("ha" + lowerCase + "wk").getBytes());
        String bytesToHex = HexUtils.bytesToHex(md.digest());
        md.reset();
        return bytesToHex;
    }

    /** Packs the first 8 bytes of the MD5 digest into a long, or returns 0 on failure. */
    public static long md5ToLong(MessageDigest md, String str) {
        long j = 0;
        if (str != null) {
            try {
                // getBytes uses the platform default charset, so non-ASCII input hashes according
                // to that encoding.
                md.update(str.getBytes());
                byte[] digest = md.digest();
                if (digest != null && digest.length == 16) {
                    long value = 0;
                    for (int i = 0; i < 8; i++) {
                        // Big-endian packing: digest[0] becomes the top byte. Masking with 255
                        // stops sign extension, so byte -1 adds 0xFF rather than all ones.
                        value = (value << 8) | (((long) digest[i]) & 255);
                    }
                    j = value;
                }
            } catch (Exception e) {
            }
        }
        // Runs on every path, so a digest left half-fed by an exception is not reused.
        md.reset();
        return j;
    }

    /**
     * Null when MD5 is unavailable.
     */
    public static MessageDigest createMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            return null;
        }
    }
}
