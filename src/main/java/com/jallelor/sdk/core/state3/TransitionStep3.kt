/*
 * Turns a Failed event in StateInit into a move to StateClosed with an ExceptionFailure side
 * effect built from the event's exception. selectTransition holds both paths inline. A result
 * other than 1 casts the arguments and re-enters selectTransition with transition's keys, while 1
 * makes the builder call. Each path also advances the companion counters shared by all instances.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

internal class TransitionStep3(private val builder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateInit>) :
    Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(state: Any?, failed: Any?): Any? =
        selectTransition(arrayOf<Any?>(this, state, failed), 983693963, -983693963, System.identityHashCode(this))

    fun transition(state: CaptureSession.State.StateInit, failed: CaptureSession.AbstractNode.Failed): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> =
        selectTransition(arrayOf<Any?>(this, state, failed), 577904249, -577904248, System.identityHashCode(this)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>

    companion object {
        private var finallyState: Int = 1 % 128
        private var stateThrows: Int = 0 % 128

        // The key arguments choose between the casting entry path and the typed transition.
        @JvmStatic
        fun selectTransition(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? {
            val notFirst = first.inv()
            // The pair used by transition must yield 1, or the re-entry in the first branch would
            // recurse without end.
            if (first * -419 + second * 421 + (second or identity).inv() * 420 + (second or notFirst) * -420 +
                ((notFirst or second.inv()).inv() or (second or identity.inv()).inv()) * 420 != 1
            ) {
                val step = args[0] as TransitionStep3
                val state = args[1]
                val node = args[2]
                val zero = 2 % 2
                // From the initial stateThrows of 0, finallyState becomes 81.
                val next = stateThrows + 81
                finallyState = next % 128
                val parity = next % 2
                val transition = selectTransition(
                    arrayOf<Any?>(step, state as CaptureSession.State.StateInit?, node as CaptureSession.AbstractNode.Failed?),
                    577904249, -577904248, System.identityHashCode(step)
                ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
                val current = finallyState
                val shared = current and 0x63
                // ((c or b) and not (c and b)) is c xor b, and adding 2·(c and b) gives c + 99;
                // the 119 left by the nested pass gives 218, stored as 90.
                val updated = ((current or 0x63) and shared.inv()) + (shared shl 1)
                stateThrows = updated % 128
                val check = updated % 2
                return transition
            } else {
                val step = args[0] as TransitionStep3
                val state = args[1] as CaptureSession.State.StateInit
                val failed = args[2] as CaptureSession.AbstractNode.Failed
                val zero: Int = 2 % 2
                // Runs in the builder's scope, so transitionTo applies to the StateInit receiver.
                val transition = with(step.builder) {
                    state.transitionTo(CaptureSession.State.StateClosed, CaptureSession.Action.ExceptionFailure(failed.exception))
                }
                val current = stateThrows
                val flipped = (current and 0x77.inv()) or (current.inv() and 0x77)
                val carry = (current and 0x77) shl 1
                // flipped + carry equals stateThrows + 119, written to finallyState; from 0 this
                // is 119.
                val updated = (flipped xor carry) + ((carry and flipped) shl 1)
                finallyState = updated % 128
                if (updated % 2 == 0) {
                    throw NullPointerException()
                }
                return transition
            }
        }
    }
}
