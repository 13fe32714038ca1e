/*
 * Appends the exception's message to the given builder, then logs the builder's whole text at
 * error level, using args as the tag.
 */
package app.log;

import android.util.Log;

public abstract class ExceptionLogger {

    public static void logError(Exception exception, StringBuilder stringBuilder, String args) {
        stringBuilder.append(exception.getMessage());
        Log.e(args, stringBuilder.toString());
    }
}
