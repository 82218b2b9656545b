package com.jallelor.sdk.core.flow3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ForLoopContinuation(private val outer: ForLoopContext,
                          completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Saved before dispatch, which is handed only this continuation and a null value to read
        // from.
        this.result = result
        // The sign bit marks this call as a resumption for the state machine.
        label = label or Int.MIN_VALUE
        return outer.dispatch(null, this)
    }
}
