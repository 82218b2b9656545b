@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.callback

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of the suspending call in [SessionStep]; holds the local slots that must
 * survive re-entry once the call resumes.
 */
class ResumeContinuation(private val outer: SessionStep, continuation: Continuation<*>?) :
    ContinuationImpl(continuation as Continuation<Any?>?) {

    @JvmField
    internal var firstSpill: Any? = null

    @JvmField
    internal var secondSpill: Any? = null

    @JvmField
    internal var thirdSpill: Any? = null

    @JvmField
    internal var result: Any? = null

    @JvmField
    internal var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? =
        dispatch(arrayOf(this, result.value), 1020419831, -1020419831, System.identityHashCode(this))

    companion object {
        /** Stores the delivered result, flags the resumption in [label] and re-enters [SessionStep]. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, hash: Int): Any? {
            val continuation = args[0] as ResumeContinuation
            // SessionStep gets null in place of a result, so the delivered value is kept on this
            // continuation.
            continuation.result = args[1]
            // Only the sign bit is set, so the lower bits keep the state number; label 1 becomes
            // Int.MIN_VALUE + 1.
            continuation.label = continuation.label or Int.MIN_VALUE
            val outer = continuation.outer
            return SessionStep.dispatch(
                arrayOf(outer, null, continuation),
                1490830024, -1490830024, System.identityHashCode(outer)
            )
        }
    }
}
