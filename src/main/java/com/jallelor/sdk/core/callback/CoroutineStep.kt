/*
 * Wraps a call to CaptureSession.execute as a two-argument suspend lambda that can be launched in
 * a coroutine scope. Each entry point forwards to the companion dispatch, which picks an action
 * from the sum of its two integer arguments. invoke goes through startUnchecked and start, which
 * create a fresh step for the same owner and then resume it. The label field records progress: at
 * 0 a resume runs execute once, and at 1 it only checks the resumed result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.callback

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that runs [CaptureSession.execute] for its [owner] inside a coroutine scope.
 */
internal class CoroutineStep(
    private val owner: CaptureSession,
    continuation: Continuation<CoroutineStep>?,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Position read by resume: 0 before execute runs, 1 after it. Any other value makes resume
     * throw.
     */
    private var label = 0

    /**
     * The arguments sum to 1, so this goes to startUnchecked, then to start (sum 2), which creates
     * a copy and resumes it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        dispatch(arrayOf(this, p1, p2), -2077854670, 2077854671, System.identityHashCode(this))

    /**
     * The arguments sum to 2, so this routes straight to start.
     */
    private fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        dispatch(arrayOf(this, scope, continuation), 1418406724, -1418406722, System.identityHashCode(this))

    /**
     * The arguments sum to 0, which falls to the else branch and yields a new step whose parent
     * continuation is completion.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        dispatch(arrayOf(this, value, completion), -389555485, 389555485, System.identityHashCode(this)) as Continuation<Unit>

    /**
     * The arguments sum to 3, so this resumes the step with the raw result value.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        dispatch(arrayOf(this, result.value), -974760312, 974760315, System.identityHashCode(this))

    companion object {
        /**
         * Shared entry for the members above. The sum of [first] and [second] picks the action:
         * 1 starts from untyped arguments, 2 creates and resumes a new step, 3 resumes,
         * anything else creates a new step.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, hash: Int): Any? =
            when (first + second) {
                1 -> startUnchecked(args)
                2 -> start(args)
                3 -> resume(args)
                else -> {
                    val step = args[0] as CoroutineStep
                    // args[1] is ignored, and only the owner and the completion carry over, so the
                    // copy starts at label 0.
                    CoroutineStep(step.owner, args[2] as Continuation<CoroutineStep>?)
                }
            }

        private fun startUnchecked(args: Array<Any?>): Any? {
            val step = args[0] as CoroutineStep
            return dispatch(
                arrayOf(step, args[1] as CoroutineScope?, args[2] as Continuation<*>?),
                1418406724, -1418406722, System.identityHashCode(step)
            )
        }

        private fun start(args: Array<Any?>): Any? {
            val step = args[0] as CoroutineStep
            val created = dispatch(
                arrayOf(step, args[1] as CoroutineScope?, args[2] as Continuation<*>?),
                -389555485, 389555485, System.identityHashCode(step)
            ) as CoroutineStep
            // Unit is passed as the result so the first resume of the new step does not throw.
            return dispatch(arrayOf(created, Unit), -974760312, 974760315, System.identityHashCode(created))
        }

        private fun resume(args: Array<Any?>): Any? {
            val step = args[0] as CoroutineStep
            val result = args[1]
            val suspended = COROUTINE_SUSPENDED
            when (step.label) {
                0 -> {
                    Result<Any?>(result).throwOnFailure()
                    // The label is set before execute so that, if execute suspends and later
                    // resumes this step, the next resume takes branch 1 instead of running execute
                    // again.
                    step.label = 1
                    if (CaptureSession.execute(step.owner, step) === suspended) {
                        return suspended
                    }
                }
                // A failure delivered on resumption is rethrown, and a success completes with
                // Unit.
                1 -> Result<Any?>(result).throwOnFailure()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            return Unit
        }
    }
}
