/*
 * Static helpers that hash a string and render the digest as lowercase hex, two characters per
 * byte: SHA-256 gives 64 characters and MD5 gives 32.
 */
package app.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 * 提供SHA-256和MD5哈希计算功能
 */
public abstract class DigestUtils {

    /**
     * 计算字符串的SHA-256哈希值
     * @param input 输入字符串
     * @return SHA-256哈希值（十六进制字符串）
     */
    public static String sha256(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Encodes as UTF-8 explicitly, so the hash does not depend on the platform charset.
            byte[] hash = digest.digest(input.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff turns a byte of -1 into 255 ("ff") instead of a sign-extended
                // int; a byte of 5 gives "5", padded to "05" on the next line.
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            // Any failure, including an unavailable algorithm, surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * 计算字符串的MD5哈希值
     * @param input 输入字符串
     * @return MD5哈希值（十六进制字符串）
     */
    public static String md5(String input) {
        try {
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            // getBytes() without an argument uses the platform default charset, unlike sha256, so
            // non-ASCII input can hash differently across devices.
            mdEnc.update(input.getBytes());
            byte[] hash = mdEnc.digest();
            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(hash[i] & 0xff);
                // 每个字节补齐到两位
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException noSuchAlgeException) {
            noSuchAlgeException.printStackTrace();
        }
        // Reached only when MD5 is unavailable, so the caller gets an empty string instead of an
        // exception.
        return "";
    }
}
