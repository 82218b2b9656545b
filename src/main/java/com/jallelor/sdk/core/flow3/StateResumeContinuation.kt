/*
 * Resumes a suspended SessionFilterCollector.emit: the result is stored in value, the sign bit of
 * label is set, and emit is re-entered with this object and a null value.
 */
package com.jallelor.sdk.core.flow3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateResumeContinuation(
    private val outer: SessionFilterCollector,
    _completion: Continuation<Any?>?
) : ContinuationImpl(_completion) {

    var value: Any? = null

    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.value = result
        this.label = (java.lang.Integer.MIN_VALUE or this.label)
        return outer.emit(null, this)
    }
}
