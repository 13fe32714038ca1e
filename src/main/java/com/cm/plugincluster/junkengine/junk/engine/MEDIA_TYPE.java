package com.cm.plugincluster.junkengine.junk.engine;

/**
 * Media kinds reported by the media scans.
 */
public enum MEDIA_TYPE {
    PHOTO, VIDEO, AUDIO, DOC, SCREENSHOT
}
