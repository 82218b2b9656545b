/*
 * Holds the suspended state of a PreviewSizeCollector call and re-enters that call when it
 * resumes. dispatch stores the resumed value in index0, sets the sign bit of label and calls
 * PreviewSizeCollector.dispatch with the parent, null and this continuation, returning what that
 * call returns. The companion's guardState is updated before and after the call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.flow3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoopContinuation(
    private val parent: PreviewSizeCollector,
    continuation: Continuation<*>?,
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    /**
     * Of these fields, dispatch here writes only index0 and label.
     */
    var token: Any? = null
    var aux: Any? = null
    var index0: Any? = null
    /**
     * Setting the sign bit is the usual Kotlin continuation marker for a resumed call, and both
     * branches below set it.
     */
    var label: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        dispatch(arrayOf(this, result.value), 2065076277, -2065076277, System.identityHashCode(this))

    companion object {
        private var guardState: Int = 1
        private var guardCounter: Int = 0
        @JvmStatic
        fun dispatch(args: Array<Any?>, seed: Int, arg1: Int, arg2: Int): Any? {
            val loop = args[0] as LoopContinuation
            val payload = args[1]
            val counter = guardCounter
            // This works out to counter + 3, so a counter of 0 gives next = 3 and branch = 1.
            val next = ((counter and 3.inv()) or (counter.inv() and 3)) - ((counter and 3) shl 1).inv() - 1
            guardState = next % 128
            val branch = next % 2
            val out = run {
                loop.index0 = payload
                val current = loop.label
                if (branch == 0) {
                    // Keeps the low 31 bits and sets bit 31. For example, label 2 becomes
                    // Int.MIN_VALUE + 2, and a label that already has the bit set stays the same.
                    val flipped = current and 0x7fffffff or (current.inv() and 0x80000000.toInt())
                    val sign = current and 0x80000000.toInt()
                    loop.label = sign and flipped or (flipped xor sign)
                    PreviewSizeCollector.dispatch(arrayOf<Any?>(loop.parent, null, loop), 420827394, -420827394, System.identityHashCode(loop.parent))
                    throw ArithmeticException("/ by zero")
                } else {
                    val flipped = current and 0x7fffffff or (current.inv() and 0x80000000.toInt())
                    val sign = current and 0x80000000.toInt()
                    loop.label = sign and flipped or (flipped xor sign)
                    // The value of this call is what run yields, and dispatch returns it as out.
                    PreviewSizeCollector.dispatch(arrayOf<Any?>(loop.parent, null, loop), 420827394, -420827394, System.identityHashCode(loop.parent))
                }
            }
            val after = guardCounter
            val low = after and 0x61
            val high = -(-(after xor 0x61 or low))
            // (low and high) + (high or low) equals after + 0x61. Only guardState receives it,
            // never the returned value.
            val sum = (low and high) + (high or low)
            guardState = sum % 128
            return out
        }
    }
}
