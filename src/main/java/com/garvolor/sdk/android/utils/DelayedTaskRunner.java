/*
 * Wraps one Handler created on the constructing thread's Looper, so runnables posted through
 * postDelayed run on that thread, and cancelPending drops every callback and message still queued
 * on that handler alone.
 */
package com.garvolor.sdk.android.utils;

import android.os.Handler;

public class DelayedTaskRunner {

    private Handler handler = null;

    public DelayedTaskRunner() {
        this.handler = new Handler();
    }

    public Handler getHandler() {
        return handler;
    }

    public void postDelayed(long millisecondsDelay, Runnable runnable) {
        if(handler != null) {
            handler.postDelayed(runnable, millisecondsDelay);
        }
    }

    public void cancelPending() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
