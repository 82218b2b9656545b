package com.jallelor.sdk.core.state

import android.os.SystemClock

/**
 * Measures the time between two events of a session: [reset] marks the start, [release] the end;
 * once both are marked it is active and holds the duration.
 */
class ConfigSource {
    private var start = -1L
    private var end = -1L

    fun reset() {
        start = SystemClock.elapsedRealtime()
        end = -1L
    }

    fun release() {
        if (start >= 0) end = SystemClock.elapsedRealtime()
    }

    fun isActive(): Boolean = end >= 0

    fun durationMillis(): Long = end - start
}
