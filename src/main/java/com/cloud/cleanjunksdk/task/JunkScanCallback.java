/*
 * Listener for a junk scan. It has one EmitOne method per found item and one Succeed method per
 * category: ads, APKs, caches, logs, media by type, residual directories, thumbnails and temp
 * files. It also has onStart, coded errors and a timeout.
 */
package com.cloud.cleanjunksdk.task;

import com.cloud.cleanjunksdk.ad.AdvBean;
import com.cloud.cleanjunksdk.cache.CacheBean;
import com.cloud.cleanjunksdk.filescan.ApkBean;
import com.cloud.cleanjunksdk.filescan.LogBean;
import com.cloud.cleanjunksdk.filescan.TmpBean;
import com.cloud.cleanjunksdk.residual.ResidualBean;
import com.cm.plugincluster.junkengine.junk.bean.MediaFile;
import com.cm.plugincluster.junkengine.junk.engine.MEDIA_TYPE;

import app.junk.SdcardJunkResult;

public interface JunkScanCallback
{
    /**
     * ResidualScanTask reports database query failures here with code 11.
     */
    void error(final int code, final Throwable throwable);
    
    void onAdJunkEmitOne(final AdvBean bean);
    
    void onAdJunkSucceed();
    
    void onApkJunkEmitOne(final ApkBean bean);
    
    void onApkJunkScanSucceed();
    
    void onCacheJunkEmitOne(final CacheBean bean);
    
    void onCacheJunkSucceed();
    
    void onLogJunkEmitOne(final LogBean bean);
    
    void onLogJunkScanSucceed();
    
    void onMediaFileJunkEmitOne(final MEDIA_TYPE mediaType, final MediaFile mediaFile);
    
    void onMediaFileJunkScanSucceed(final MEDIA_TYPE mediaType);
    
    void onResidualEmitOne(final ResidualBean bean);
    
    /**
     * ResidualScanTask calls this after every scan, even when no installed packages could be
     * listed.
     */
    void onResidualJunkSucceed();
    
    void onStart();
    
    void onThumbnailJunkEmitOne(final SdcardJunkResult result);
    
    void onThumbnailJunkScanSucceed();
    
    void onTimeOut();
    
    void onTmpJunkEmitOne(final TmpBean bean);
    
    void onTmpJunkScanSucceed();
}
