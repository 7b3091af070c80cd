package app.logging;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Writes one debug log line. A pattern with format specifiers is filled from the arguments;
 * otherwise the pattern is used as the tag-like prefix and the arguments follow it.
 */
public final class LogWriter {

    private static final String TAG = "LogWriter";

    public static void write(String pattern, Object... arguments) {
        String message;
        if (pattern != null && pattern.contains("%")) {
            try {
                message = String.format(pattern, arguments);
            } catch (IllegalFormatException e) {
                message = pattern;
            }
        } else {
            StringBuilder sb = new StringBuilder(String.valueOf(pattern));
            if (arguments != null) {
                for (Object argument : arguments) {
                    sb.append(' ').append(argument);
                }
            }
            message = sb.toString();
        }
        Log.d(TAG, message);
    }
}
