package com.cloud.cleanjunksdk.cache;

import android.os.AsyncTask;

/**
 * A cache scan that JunkCleaner can stop before cancelling it.
 */
public abstract class CacheScanTask extends AsyncTask<Void, Object, Object> {
    public abstract void stopScan();
}
