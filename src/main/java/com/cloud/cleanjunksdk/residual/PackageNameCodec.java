package com.cloud.cleanjunksdk.residual;

import com.cloud.cleanjunksdk.ad.PathKeyEncoder;

/**
 * Package key of the residual database (column c of table a in "d").
 */
public final class PackageNameCodec {
    public static String encode(String packageName) {
        return PathKeyEncoder.encode(packageName);
    }
}
