/*
 * Encrypts a string's bytes with AES-GCM under a new 256-bit key and returns uppercase hex.
 * encryptToHex calls generateAesKey for the key, passes it to encryptAesGcm, then hex-encodes the
 * result. The key is made anew on every call and is never returned.
 */
package com.cloud.cleanjunksdk.residual;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtil {
    public static final String TAG = "b";

    /**
     * Only the second argument is encrypted. The output is two hex digits per encrypted byte, or
     * an empty string when encryption yields null.
     */
    public static String encryptToHex(String str, String str2) {
        str.getBytes();
        byte[] encryptAesGcm = encryptAesGcm(generateAesKey(), str2.getBytes());
        if (encryptAesGcm == null) {
            return "";
        }
        String str3 = "0123456789ABCDEF";
        StringBuffer stringBuffer = new StringBuffer(encryptAesGcm.length * 2);
        for (int i = 0; i < encryptAesGcm.length; i++) {
            // The shift and the & 15 mask each keep one nibble and drop sign extension: byte 0xA7
            // (-89) >> 4 is -6, and -6 & 15 = 10 gives 'A', while the low nibble 7 gives '7'.
            stringBuffer.append(str3.charAt((encryptAesGcm[i] >> 4) & 15));
            stringBuffer.append(str3.charAt(encryptAesGcm[i] & 15));
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the ciphertext with the GCM authentication tag appended, or null when doFinal
     * throws.
     */
    private static byte[] encryptAesGcm(byte[] keyBytes, byte[] data) {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        try {
            return cipher.doFinal(data);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a 32-byte key. Below API 29 the SHA1PRNG comes from LegacyRandomProvider, otherwise
     * from the default SecureRandom's provider. That default provider is also the fallback when
     * the first lookup throws. The generator is seeded with 20 generated bytes before the key is
     * drawn.
     */
    private static byte[] generateAesKey() {
        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecureRandom secureRandom = null;
        try {
            if (Build.VERSION.SDK_INT < 29)
                secureRandom = SecureRandom.getInstance("SHA1PRNG", new LegacyRandomProvider());
            else
                secureRandom = SecureRandom.getInstance("SHA1PRNG", new SecureRandom().getProvider());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            try {
                secureRandom = SecureRandom.getInstance("SHA1PRNG", new SecureRandom().getProvider());
            } catch (NoSuchAlgorithmException e6) {
                e6.printStackTrace();
            }
        }
        secureRandom.setSeed(secureRandom.generateSeed(20));
        keyGenerator.init(256, secureRandom);
        return keyGenerator.generateKey().getEncoded();
    }
}
