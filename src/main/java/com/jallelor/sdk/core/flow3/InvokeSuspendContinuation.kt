/*
 * Resumes a suspended routine of FlowHost: each invokeSuspend stores the incoming result, sets the
 * label's sign bit and calls FlowHost.dispatch with the owner and this continuation. Whatever
 * dispatch returns becomes the resume's return value, and the public fields stay open for that
 * code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class InvokeSuspendContinuation(private val owner: FlowHost, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // the sign bit tells the owner's state machine that this call resumes it
        label = label or Int.MIN_VALUE
        // Slot 1 stays null; the owner takes slot 0 and this continuation slot 2.
        return FlowHost.dispatch(arrayOfNulls<Any?>(3).apply {
                    set(0, owner)
                    set(2, this@InvokeSuspendContinuation)
                },
            -1105231169,
            1105231169,
            System.identityHashCode(owner)
        )
    }
}
