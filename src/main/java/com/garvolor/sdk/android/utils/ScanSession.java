package com.garvolor.sdk.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.images.SessionTimeout;

/**
 * A scan's time limit, as the SDK's other scan screens have: unless it is stopped first, it ends the
 * screen as cancelled, timed out, after SessionTimeout's duration in seconds. It runs on the main
 * thread, as the screens start a session from the recognizer's thread too.
 */
public class ScanSession {
    private final Handler timer = new Handler(Looper.getMainLooper());

    ScanSession(final Activity activity) {
        timer.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScanHelper.finishWithReason(activity, Activity.RESULT_CANCELED, R.string.oneidentity__scanning_timed_out);
            }
        }, SessionTimeout.getDuration() * 1000L);
    }

    /** Safe to call again. */
    public void stop() {
        timer.removeCallbacksAndMessages(null);
    }
}
