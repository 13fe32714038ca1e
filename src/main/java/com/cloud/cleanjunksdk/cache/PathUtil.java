package com.cloud.cleanjunksdk.cache;

/**
 * Path keys: repeated separators collapse to one, so "/a//b/" and "/a/b/" give the same key.
 */
public final class PathUtil {
    public static String normalize(String path) {
        return path == null ? null : path.replaceAll("/{2,}", "/");
    }
}
