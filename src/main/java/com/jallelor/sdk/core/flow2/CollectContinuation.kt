@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow2

// Continuation of ResultCollector.dispatch: stores the resumed result and
// re-enters dispatch with this continuation.
@Suppress("unused")
internal class CollectContinuation(
    private val owner: ResultCollector,
    completion: kotlin.coroutines.Continuation<Any?>
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var result: kotlin.Result<Any?>? = null
    /**
     * Only the sign bit changes on resume; the remaining bits are kept.
     */
    var label: Int = 0
    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        // Set before dispatch is re-entered below, which receives this continuation.
        this.result = result
        // The sign bit marks the call as a resumption of this continuation.
        label = label or Int.MIN_VALUE
        return owner.dispatch(null, this)
    }
}
