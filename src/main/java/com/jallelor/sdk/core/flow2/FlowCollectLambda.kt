/*
 * Runs a coroutine that merges three of a Session's flows and collects the merged stream with a
 * FrameRectCollector. The class is its own step machine: invoke builds a fresh instance through
 * create, and invokeSuspend starts collection at label 0. If collection suspends, the later resume
 * lands at label 1, where any failure is rethrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.throwOnFailure

// Coroutine body that combines three of the session's flows (nulls dropped) and hands the result to FrameRectCollector.
internal class FlowCollectLambda(
    private val source: Session,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Label 0 means collection has not started; label 1 means it started and this continuation is
     * waiting to be resumed.
     */
    private var label = 0

    override fun invoke(p0: Any?, p1: Any?): Any? =
        invoke(p0 as CoroutineScope, p1 as Continuation<Unit>)

    /**
     * Runs the body on a new instance from create, not on this one, and returns Unit or
     * COROUTINE_SUSPENDED.
     */
    private fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (create(scope, continuation) as FlowCollectLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                // combine emits only after each filtered flow has produced a non-null value. Equal
                // consecutive values from valueFlow are dropped before nulls are filtered.
                val flow = combine(
                    source.sourceFlow().filterNotNull(),
                    source.stateFlow().filterNotNull(),
                    source.valueFlow().distinctUntilChanged().filterNotNull(),
                    FrameSizeTripleLambda(null),
                )
                val collector = FrameRectCollector(source)
                // Set before collection starts so that a resume after suspension takes the label-1
                // branch.
                label = 1
                // Resumes this continuation (label 1) once collection finishes after a suspension.
                val collect: suspend () -> Unit = { flow.collect(collector) }
                // If collection completes without suspending, execution falls through to return
                // Unit.
                if (collect.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): FlowCollectLambda =
        FlowCollectLambda(source, completion as Continuation<Unit>)
}
