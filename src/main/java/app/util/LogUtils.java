/*
 * Logging facade: logFormat passes a pattern and its arguments to LogWriter, and init does
 * nothing.
 */
package app.util;

import app.logging.LogWriter;

public class LogUtils {
    public static void init() {


    }

    public static void logFormat(String pattern, Object... arguments) {
        LogWriter.write(pattern, arguments);
    }
}
