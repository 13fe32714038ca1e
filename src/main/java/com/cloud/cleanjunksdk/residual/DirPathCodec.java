package com.cloud.cleanjunksdk.residual;

import com.cloud.cleanjunksdk.ad.PathKeyEncoder;

/**
 * Directory key of the residual database (column b of table c in "d"): the key of a path relative to
 * the storage root such as "/dir" or "/dir/sub".
 */
public final class DirPathCodec {
    public static String encode(String relativePath) {
        return PathKeyEncoder.encode(relativePath);
    }
}
