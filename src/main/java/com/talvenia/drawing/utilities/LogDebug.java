/*
 * Logging entry points by level that ignore their tag and message; only printStackTrace has an
 * effect, passing the exception to its own printStackTrace.
 */
package com.talvenia.drawing.utilities;

public final class LogDebug {

    public static void i(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void v(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void printStackTrace(Exception exception) {
        exception.printStackTrace();
    }
}
