/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text without line wraps. Both directions hash the shared static KEY with
 * MD5 to get the AES key and use the same constant IV, so a string decrypts only under the KEY
 * value it was encrypted with. The OrNull methods return null on any exception, and encrypt and
 * decrypt pass their results through.
 */
package ad.group;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCrypto {
    // Key material placeholder
    public static byte[] KEY = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};

    public static String encryptOrNull(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] toDigest = KEY;
            // MD5 always yields 16 bytes, so the AES key is 128-bit whatever the length of KEY.
            SecretKeySpec secretKeySpec = new SecretKeySpec(instance.digest(toDigest), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(new byte[]{(byte) 0, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8, (byte) 9, (byte) 10, (byte) 11, (byte) 12, (byte) 13, (byte) 14, (byte) 15});
            Cipher instance2 = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE; the Base64 flag 2 below is NO_WRAP, which
            // decryptOrNull must match when decoding.
            instance2.init(1, secretKeySpec, ivSpec);
            // getBytes uses the platform default charset, and decryptOrNull rebuilds the String
            // with the same default, so both sides must run with the same charset.
            byte[] bArr = str.getBytes();
            return Base64.encodeToString(instance2.doFinal(bArr, 0, bArr.length), 2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptOrNull(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] toDigest = KEY;
            SecretKeySpec secretKeySpec = new SecretKeySpec(instance.digest(toDigest), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(new byte[]{(byte) 0, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8, (byte) 9, (byte) 10, (byte) 11, (byte) 12, (byte) 13, (byte) 14, (byte) 15});
            Cipher instance2 = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE; the key and IV are built exactly as in encryptOrNull,
            // which decryption depends on.
            instance2.init(2, secretKeySpec, ivSpec);
            byte[] decodeToBytes = Base64.decode(str, 2);
            // Bad Base64, a different KEY or altered ciphertext throws here, and the catch turns
            // it into null.
            return new String(instance2.doFinal(decodeToBytes, 0, decodeToBytes.length));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String str) {
        try {
            // Failures inside encryptOrNull are already caught there and come back as null, which
            // this returns unchanged.
            return encryptOrNull(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String str) {
        try {
            // Like encrypt, this passes on decryptOrNull's null for undecodable input.
            return decryptOrNull(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
