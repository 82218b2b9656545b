package com.jallelor.sdk.core.util

object NanoClock {
    private const val MS_TO_NS = 1_000_000L

    // Offset that turns System.nanoTime() into nanoseconds since the epoch
    private val nanoOffset: Long =
        System.currentTimeMillis() * MS_TO_NS - System.nanoTime()

    /**
     * Keys sum to 2, so this returns System.nanoTime() plus nanoOffset, which is nanoseconds since
     * the epoch.
     */
    private fun wallClockMillis(): Long =
        dispatch(arrayOf(), -808017084, 808017086, System.currentTimeMillis().toInt()) as Long

    private fun applyNanoOffset(nanos: Long): Long =
        dispatch(arrayOf(nanos), -1441807417, 1441807418, System.currentTimeMillis().toInt()) as Long

    /**
     * Keys sum to 0, so this divides epoch nanoseconds by 1,000,000, giving epoch milliseconds.
     */
    fun identityNanos(): Long =
        dispatch(arrayOf(this), 476009402, -476009402, System.identityHashCode(this)) as Long

    // The operation is chosen by the sum of the two keys; seed does not affect the result
    @JvmStatic
    fun dispatch(args: Array<Any?>, keyHigh: Int, keyLow: Int, seed: Int): Any? =
        when (keyHigh + keyLow) {
            1 -> (args[0] as Number).toLong() + nanoOffset
            2 -> applyNanoOffset(System.nanoTime())
            else -> {
                // Throws ClassCastException unless args[0] is NanoClock.
                args[0] as NanoClock
                wallClockMillis() / MS_TO_NS
            }
        }
}
