/*
 * Writes debug log lines prefixed with the calling class's simple name, line number and method, so
 * each line points back to where log was called; the static enabled flag switches all output off.
 */
package app.util;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;

    public static void log(Object msg) {
        if (msg == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        String mainMsg = String.valueOf(msg);
        // Index 3 skips the frames for getStackTrace itself and for log, leaving the caller of
        // log.
        String classPath = Thread.currentThread().getStackTrace()[3].getClassName();
        String fileName = classPath.substring(classPath.lastIndexOf(".") + 1);
        // Inner and anonymous classes are cut at the first dollar sign, so "Player$1" is logged as
        // "Player".
        if (fileName.contains("$")) {
            fileName = fileName.substring(0, fileName.indexOf("$"));
        }
        String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
        int lineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
        Log.d("DebugLog", "at (" + fileName + ".java:" + lineNumber + ") [" + methodName + "]" +
                mainMsg);
    }
}
