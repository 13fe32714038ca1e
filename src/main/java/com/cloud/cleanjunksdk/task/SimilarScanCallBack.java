/*
 * Receives similar-picture scan results one at a time, a finish signal and error codes.
 */
package com.cloud.cleanjunksdk.task;

import app.picture.PicSimilarInfo;

public interface SimilarScanCallBack
{
    void onSmilarEmitOne(final PicSimilarInfo info);
    
    void onSmilarScanFinish();
    
    void onSmilarleError(final int errorCode);
}
