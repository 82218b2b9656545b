/*
 * Builds a text label for a failure result. formatReason sends the result through dispatch to
 * reasonLine, which gets the reason from FailureResult.dispatch and puts "Reason=" in front of it.
 * This object keeps its own counter and lastCounter, separate from the ones in FailureResult's
 * companion, and updates lastCounter on each call.
 */
package com.jallelor.sdk.core.state3

object FailureMessages {

    private var counter = 1
    private var lastCounter: Int = 0

    @JvmStatic
    fun dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
        // dispatch never reads its three key numbers and always hands the array to reasonLine.
        return reasonLine(os)
    }

    private fun reasonLine(os: Array<Any?>): Any? {
        val failureResult = os[0] as FailureResult
        val i = 2 % 2
        val i1 = counter
        val i2 = i1 and 0x37
        val i3 = i2 - (-(-((i1 xor 0x37) or i2))).inv() - 1
        lastCounter = i3 % 128
        if (i3 % 2 != 0) {
            "Reason=".plus(
                FailureResult.dispatch(
                    arrayOf<Any?>(failureResult), -1373376795, 1373376799, System.identityHashCode(failureResult)
                ) as FailureReason
            )
            (null as Any).hashCode()
            throw NullPointerException()
        }
        return "Reason=".plus(
            FailureResult.dispatch(
                arrayOf<Any?>(failureResult), -1373376795, 1373376799, System.identityHashCode(failureResult)
            ) as FailureReason
        )
    }

    @JvmStatic
    fun formatReason(failureResult: FailureResult): String {
        // The cast to String holds because reasonLine returns a String built from the reason.
        return dispatch(
            arrayOf<Any?>(
                failureResult
            ), -1363786485, 1363786485, System.currentTimeMillis().toInt()
        ) as String
    }
}
