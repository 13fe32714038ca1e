package com.cloud.cleanjunksdk.cache;

/**
 * Decides which names a directory listing keeps.
 */
public interface FileNameFilter {
    boolean accept(String name, boolean isDirectory);
}
