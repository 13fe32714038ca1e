/*
 * Receives big-file scan results one by one, error codes, and a finish signal.
 */
package com.cloud.cleanjunksdk.task;

import velmeRix.BigFile;

public interface BigFileScanCallBack
{
    void onBigFileEmitOne(final BigFile bigFile);
    
    void onBigFileError(final int errorCode);
    
    void onBigFileScanFinish();
}
