/*
 * Keeps one shared record of the latest outcome, reached through getInstance: report stores a
 * message and throwable and logs them at error level, setError and setLevel fill the other fields,
 * and clear empties all four.
 */
package com.garvolor.sdk.android.utils;

import com.garvolor.sdk.android.DocumentScanner;

/** The last outcome of a scan or a check, with its level, kept for the SDK's session records. */
public class ErrorReporter {
    public enum ErrorLevel {
        SUCCESS,
        FAILURE,
        ERROR
    }

    private static final ErrorReporter instance = new ErrorReporter();

    private ErrorLevel level;
    private String title;
    private String message;
    private Throwable error;

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void clear() {
        level = null;
        title = null;
        message = null;
        error = null;
    }

    /**
     * Leaves title and level as they were; ScanHelper.handleError calls setLevel right after.
     */
    public void report(String message, Throwable error) {
        this.message = message;
        this.error = error;
        IIDLog.error("OneIdentity", DocumentScanner.INTERNAL_TAG + message, error);
    }

    public void setError(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setLevel(ErrorLevel level) {
        this.level = level;
    }
}
