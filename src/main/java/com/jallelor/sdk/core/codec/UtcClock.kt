package com.jallelor.sdk.core.codec

import java.util.Calendar
import java.util.TimeZone

object UtcClock {
    @JvmStatic
    fun currentUtcMillis(): Long {
        // timeInMillis is epoch time, so the UTC zone doesn't change it.
        val value = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        return value
    }
}
