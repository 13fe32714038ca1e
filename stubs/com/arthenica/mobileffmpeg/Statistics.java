// Stand-in for mobile-ffmpeg's Statistics (com.arthenica.mobileffmpeg, not served): the progress ffmpeg printed.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int videoFrameNumber;

    Statistics(int videoFrameNumber) {
        this.videoFrameNumber = videoFrameNumber;
    }

    /** The number of frames done so far. */
    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }
}
