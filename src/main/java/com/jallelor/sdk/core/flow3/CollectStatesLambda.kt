/*
 * Collects the owner's state flow as a two-step resumable state machine. Each state, preceded by
 * an initial Pending on subscription, is passed to a StateCollector built from the owner and job.
 * invoke builds a fresh instance through create and runs it from label 0. If collection suspends,
 * this same object is resumed later at label 1, where any failure is rethrown.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onSubscription
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Suspend lambda that collects the owner's states with a [StateCollector] bound to the owner and job.
 */
internal class CollectStatesLambda(
        private val owner: SessionImpl,
        private val job: CompletableJob,
        completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Step at which invokeSuspend continues; values other than 0 or 1 make it throw.
     */
    private var label: Int = 0
    /**
     * Copies owner and job into a new instance whose label starts at 0, so every invoke runs from
     * the first step.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CollectStatesLambda(owner, job, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return invoke(p1 as CoroutineScope, p2 as Continuation<Unit>)
    }

    private fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // Returns either COROUTINE_SUSPENDED or Unit, straight from invokeSuspend.
        return (create(scope, continuation) as CollectStatesLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // label 0: start collecting, label 1: resumed after collection finished
        when (label) {
            0 -> {
                result.getOrThrow()
                // Pending is emitted to this collector once subscribed, before any value from
                // owner.states.
                val flow: Flow<JalleLor.State> = owner.states.onSubscription { emit(JalleLor.State.Pending) }
                // Flow.collect is called with this lambda as its continuation
                val collect = Flow<JalleLor.State>::collect as (Flow<JalleLor.State>, FlowCollector<JalleLor.State>, Continuation<Unit>) -> Any?
                label = 1
                // label is already 1 here, so a later resume goes to the finishing step;
                // COROUTINE_SUSPENDED tells the caller the outcome arrives through resume.
                if (collect(flow, StateCollector(this.owner, this.job), this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // Reached when collection ends after suspending; getOrThrow rethrows its failure.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

}
