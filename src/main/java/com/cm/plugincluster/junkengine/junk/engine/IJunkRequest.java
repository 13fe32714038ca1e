package com.cm.plugincluster.junkengine.junk.engine;

/**
 * Kinds of junk a scan request covers.
 */
public interface IJunkRequest {
    enum EM_JUNK_DATA_TYPE {
        SYSFIXEDCACHE, SDCACHE, ROOTCACHE, SYSCACHE, MYVIDEO, MYAUDIO, MYPHOTO, APKFILE, APPLEFTOVER,
        ADVERTISEMENT, USELESSTHUMBNAIL, TEMPFOLDER, BIGFILE, UNKNOWN
    }
}
