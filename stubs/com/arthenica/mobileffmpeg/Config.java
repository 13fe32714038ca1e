// Stand-in for mobile-ffmpeg's Config (com.arthenica.mobileffmpeg, not served): return codes, progress listener, last log.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    static volatile StatisticsCallback statisticsCallback;
    static volatile String lastCommandOutput = "";

    /** One listener for all runs: a new one replaces the last. */
    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** The log (ffmpeg's standard output and error) of the last run that ended. */
    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }
}
