/*
 * Holds the suspended state of CoroutineController.collectResult and re-enters it on resume.
 * dispatch stores the resumed value in index1 and sets the sign bit of label. It then calls
 * collectResult with the owning controller, null, false and itself, and returns that call's
 * result. The companion guard values are updated before and after the call but never change the
 * returned value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.flow3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResultContinuation(
    private val owner: CoroutineController,
    continuation: Continuation<in ResultContinuation>?,
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    /**
     * Of these fields, dispatch here writes only index1 and label.
     */
    var index3: Any? = null
    var index2: Any? = null
    var index5: Any? = null
    var index1: Any? = null
    var label: Int = 0
    var index0: Boolean = false
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        dispatch(arrayOf(this, result.value), -1934161349, 1934161349, System.identityHashCode(this))

    companion object {
        private var guardState: Int = 1
        private var guardCounter: Int = 0
        @JvmStatic
        fun dispatch(args: Array<Any?>, seed: Int, arg1: Int, arg2: Int): Any? {
            val gate = args[0] as ResultContinuation
            val payload = args[1]
            val counter = guardCounter
            val doubled = (counter xor 0x61 or (counter and 0x61)) shl 1
            val negated = -(counter.inv() and 0x61 or (counter and 0x61.inv()))
            // doubled + negated equals 2 * (counter or 0x61) - (counter xor 0x61), which is
            // counter + 0x61.
            val next = (doubled and negated) + (negated or doubled)
            guardState = next % 128
            val result = run {
                gate.index1 = payload
                // ORing in Int.MIN_VALUE sets the resumed-call marker and leaves the low 31 bits
                // of the resume point unchanged.
                gate.label = gate.label or 0x80000000!!.toInt()
                CoroutineController.collectResult(gate.owner, null, false, gate)
            }
            val state = guardState
            val low = state and 0x27
            val high = (state xor 0x27 or low) shl 1
            val negatedHigh = -((state or 0x27) and low.inv())
            // This is high + negatedHigh, which works out to state + 0x27. For example, a state of
            // 1 gives 40.
            val after = (high xor negatedHigh) + ((negatedHigh and high) shl 1)
            guardCounter = after % 128
            return result
        }
    }
}
