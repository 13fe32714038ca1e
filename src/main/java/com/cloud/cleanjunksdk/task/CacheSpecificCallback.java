/*
 * Receives per-package cache scan results, coded errors, a success signal and a timeout.
 */
package com.cloud.cleanjunksdk.task;

import app.util.PackageCacheBean;

public interface CacheSpecificCallback
{
    void error(final int code, final Throwable throwable);
    
    void onCacheJunkEmitOne(final PackageCacheBean bean);
    
    void onCacheJunkSucceed();
    
    void onTimeOut();
}
