package com.cloud.cleanjunksdk.ad;

import app.util.HashUtils;
import app.util.HexUtils;

/**
 * Key of one folder name in the ad database (column d of table a): hex MD5 of the ASCII-lower-cased name.
 */
public final class PathKeyEncoder {
    public static String encode(String folderName) {
        java.security.MessageDigest md = HashUtils.createMd5Digest();
        return HexUtils.bytesToHex(md.digest(HashUtils.toLowerCase(folderName).getBytes()));
    }
}
