/*
 * Treats two nullable doubles as equal when both are null, or when neither is and they differ by
 * at most 1e-7.
 */
package com.jallelor.sdk.core.util

internal object DoubleComparator {

    private const val DOUBLE_TOO_CLOSE_TO_CALL = 1e-7

    private fun compareDoubles(a: Double?, b: Double?): Boolean {
        if (a == null) {
            return b == null
        }
        if (b == null) return false
        // For example, 0.1 + 0.2 against 0.3 differs by about 5.6e-17, so they match.
        return Math.abs(a - b) <= DOUBLE_TOO_CLOSE_TO_CALL
    }

    @JvmStatic
    fun isNearlyEqual(a: Double?, b: Double?) = compareDoubles(a, b)
}
