package com.cloud.cleanjunksdk.cache;

import android.os.Environment;

import java.util.ArrayList;

/**
 * The storage roots the scans walk: the primary external storage while it is mounted.
 */
public final class StorageList {
    public ArrayList<String> getStoragePaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return paths;
    }
}
