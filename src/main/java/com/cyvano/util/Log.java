/*
 * Wraps android.util.Log so that every call first checks isLoggable; since that returns false, all
 * levels here drop their messages. The varargs overloads call String.format only after the check,
 * so disabled logging does no formatting and cannot throw a format error.
 */
package com.cyvano.util;

public class Log {

    public static void v(String tag, String msg) {
        if (Log.isLoggable()) android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (Log.isLoggable()) android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (Log.isLoggable()) android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (Log.isLoggable()) android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (Log.isLoggable()) android.util.Log.e(tag, msg);
    }

    /**
     * A call that passes a Throwable as the third argument binds here, not to the varargs
     * overload, because Java prefers a match that needs no varargs.
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (Log.isLoggable()) android.util.Log.v(tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (Log.isLoggable()) android.util.Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (Log.isLoggable()) android.util.Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (Log.isLoggable()) android.util.Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (Log.isLoggable()) android.util.Log.e(tag, msg, tr);
    }

    public static void v(String tag, String msg, Object... args) {
        // Example: v(tag, "%d items", 3) logs "3 items" when enabled; a mismatched format would
        // throw IllegalFormatException at this point.
        if (Log.isLoggable()) android.util.Log.v(tag, String.format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        if (Log.isLoggable()) android.util.Log.d(tag, String.format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        if (Log.isLoggable()) android.util.Log.i(tag, String.format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        if (Log.isLoggable()) android.util.Log.w(tag, String.format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        if (Log.isLoggable()) android.util.Log.e(tag, String.format(msg, args));
    }

    /**
     * Single switch for the whole class; RootDetection's diagnostics go through it too.
     */
    public static boolean isLoggable() {
        return false;
    }
}
