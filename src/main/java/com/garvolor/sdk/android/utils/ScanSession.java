package com.garvolor.sdk.android.utils;

import android.app.Activity;

import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.images.SessionTimeout;

/**
 * A scan's time limit, as the SDK's other scan screens have: unless it is stopped first, it ends the
 * screen as cancelled, timed out, after SessionTimeout's duration in seconds.
 */
public class ScanSession {
    private final DelayedTaskRunner timer = new DelayedTaskRunner();

    ScanSession(final Activity activity) {
        timer.postDelayed(SessionTimeout.getDuration() * 1000L, new Runnable() {
            @Override
            public void run() {
                ScanHelper.finishWithReason(activity, Activity.RESULT_CANCELED, R.string.oneidentity__scanning_timed_out);
            }
        });
    }

    /** Safe to call again. */
    public void stop() {
        timer.cancelPending();
    }
}
