/*
 * MD5 helpers that use one MessageDigest supplied by the caller, resetting it after each use so it
 * can be reused.
 */
package com.cloud.cleanjunksdk.cache;

import java.security.MessageDigest;

public final class Md5Util {
    public static MessageDigest newMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            // Callers get null when MD5 is unavailable.
            return null;
        }
    }

    public static long digestToLong(MessageDigest messageDigest, String str) {
        if (str != null) {
            try {
                // The string is encoded with the platform default charset.
                messageDigest.update(str.getBytes());
                return bytesToLong(messageDigest.digest());
            } catch (Exception e) {
                return 0;
            } finally {
                // The reset runs on success and on failure alike.
                messageDigest.reset();
            }
        } else {
            messageDigest.reset();
            return 0;
        }
    }

    public static String digestWithSalt(MessageDigest messageDigest, String str) {
        messageDigest.update((PathUtil.normalize(str) + "examplevendor").getBytes());
        String hex = app.util.HexUtils.bytesToHex(messageDigest.digest());
        messageDigest.reset();
        return hex;
    }

    /**
     * Reads the first 8 of the 16 digest bytes big-endian; masking with 255 stops sign extension,
     * so a byte of -1 adds 0xFF. Example: bytes 01 02 … 08 give 0x0102030405060708. Any other
     * length yields 0.
     */
    public static long bytesToLong(byte[] bytes) {
        long result = 0;
        if (bytes == null || bytes.length != 16) {
            return 0;
        }
        for (int i = 0; i < 8; i++) {
            result = (result << 8) | ((long) (bytes[i] & 255));
        }
        return result;
    }
}
