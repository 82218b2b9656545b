/*
 * Compares one static threshold with android.util.Log's priority constants, which rise from
 * VERBOSE to ASSERT, before each write.
 */
package com.garvolor.sdk.android.utils;

import android.util.Log;

/** The SDK's logger: writes to android.util.Log what is at or above the level set by the app. */
public class IIDLog {
    /**
     * ERROR by default, so only the two error methods write until setLogLevel lowers it; Log.DEBUG
     * lets debug, info, warn and error through, while Log.ASSERT silences all five.
     */
    private static int logLevel = Log.ERROR;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debug(String tag, String message) {
        if (logLevel <= Log.DEBUG) Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        if (logLevel <= Log.INFO) Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        if (logLevel <= Log.WARN) Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        if (logLevel <= Log.ERROR) Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (logLevel <= Log.ERROR) Log.e(tag, message, throwable);
    }
}
