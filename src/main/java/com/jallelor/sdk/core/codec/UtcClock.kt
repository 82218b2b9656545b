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

    /** The entry that the Java classes call: the current time, as [currentUtcMillis] gives it. */
    @JvmStatic
    fun dispatch(args: Array<Any?>, key: Int, salt: Int, stamp: Int): Any? = currentUtcMillis()
}
