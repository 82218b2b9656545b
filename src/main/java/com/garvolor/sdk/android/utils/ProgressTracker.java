package com.garvolor.sdk.android.utils;

import android.os.SystemClock;

/** How long a scan has had what it waits on, counted from the first time it is asked, until reset. */
public class ProgressTracker {
    private long since = 0;

    public void reset() {
        since = 0;
    }

    /** Starts the count on the first call after a reset; true once it has run for at least ms. */
    boolean heldFor(long ms) {
        long now = SystemClock.uptimeMillis();
        if (since == 0) since = now;
        return now - since >= ms;
    }
}
