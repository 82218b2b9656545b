/*
 * A continuation for a ForwardingCollector: when resumed, it stores the result, flags its label
 * and re-enters the parent's dispatch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ProducerContinuation(private val parent: ForwardingCollector, continuation: Continuation<Any?>?) : ContinuationImpl(continuation)
{
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any?
    {
        this.result = result
        // sign bit marks the continuation as resumed
        label = label or Int.MIN_VALUE
        // Hands this object, now holding result and the flagged label, back to the parent.
        return parent.dispatch(null, this)
    }
}
