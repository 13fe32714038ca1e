// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica.mobileffmpeg, not served): runs the system's ffmpeg program with the same arguments.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Needs an ffmpeg program on the PATH (Debian's package ffmpeg). A run that can't start throws
 * UncheckedIOException. Progress comes from the "frame=" counts that ffmpeg prints as it goes.
 */
public class FFmpeg {
    private static final Pattern FRAME = Pattern.compile("frame=\\s*(\\d+)");
    private static final AtomicLong EXECUTION_IDS = new AtomicLong(3000);
    private static final Set<Process> RUNNING = ConcurrentHashMap.newKeySet();
    private static final Set<Process> CANCELLED = ConcurrentHashMap.newKeySet();

    /** Runs to the end; returns ffmpeg's exit code, or Config.RETURN_CODE_CANCEL when cancelled. */
    public static int execute(String[] arguments) {
        return waitFor(start(arguments));
    }

    /** Starts a run in the background; callback gets its id and return code on the main thread. */
    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = EXECUTION_IDS.incrementAndGet();
        Process process = start(arguments);
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            int returnCode = waitFor(process);
            if (callback != null) main.post(() -> callback.apply(executionId, returnCode));
        }, "ffmpeg-" + executionId);
        thread.setDaemon(true);
        thread.start();
        return executionId;
    }

    /** Stops every run in progress. */
    public static void cancel() {
        for (Process process : RUNNING) {
            CANCELLED.add(process);
            process.destroy();
        }
    }

    private static Process start(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (String argument : arguments) command.add(argument);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close(); // no keyboard commands
            RUNNING.add(process);
            return process;
        } catch (IOException e) {
            throw new UncheckedIOException("can't run ffmpeg", e);
        }
    }

    /** Reads the log to its end, reporting each frame count, then returns the exit code. */
    private static int waitFor(Process process) {
        StringBuilder output = new StringBuilder();
        StringBuilder line = new StringBuilder();
        try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            int c;
            while ((c = reader.read()) != -1) {
                output.append((char) c);
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher matcher = FRAME.matcher(line);
                StatisticsCallback callback = Config.statisticsCallback;
                if (matcher.find() && callback != null) {
                    callback.apply(new Statistics(Integer.parseInt(matcher.group(1))));
                }
                line.setLength(0);
            }
        } catch (IOException ignored) {
            // the stream closes when a cancelled process dies
        }
        int exitCode;
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            process.destroy();
            exitCode = Config.RETURN_CODE_CANCEL;
        }
        RUNNING.remove(process);
        Config.lastCommandOutput = output.toString();
        return CANCELLED.remove(process) ? Config.RETURN_CODE_CANCEL : exitCode;
    }
}
