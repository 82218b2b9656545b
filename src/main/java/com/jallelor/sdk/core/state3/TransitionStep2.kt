/*
 * Turns a Canceled event in StateInit into a move to StateClosed whose side effect is AbortClaim
 * with the event's canceler. invoke and transition each send the instance, state and event, with a
 * key pair and identity hash, to selectTransition. Here a result other than 1 takes the direct
 * builder path. A result of 1 takes the casting path, which re-enters with transition's keys. Two
 * companion counters, shared by all instances, are rewritten on each pass; the casting path
 * overwrites the value the direct path stored.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

internal class TransitionStep2(private val builder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateInit>) :
    Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    /**
     * Untyped entry the graph calls; its arguments are checked only by the casts further on.
     */
    override fun invoke(state: Any?, canceled: Any?): Any? =
        selectTransition(arrayOf<Any?>(this, state, canceled), -139553197, 139553198, System.identityHashCode(this))

    fun transition(state: CaptureSession.State.StateInit, canceled: CaptureSession.AbstractNode.Canceled): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> =
        selectTransition(arrayOf<Any?>(this, state, canceled), -504187192, 504187192, System.identityHashCode(this)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>

    companion object {
        private var finallyState: Int = 1 % 128
        private var stateThrows: Int = 0 % 128

        // The key arguments choose between the typed transition and the casting entry path.
        @JvmStatic
        fun selectTransition(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? {
            val notSecond = second.inv()
            val notIdentity = identity.inv()
            val neither = (notIdentity or second).inv()
            val notFirst = first.inv()
            // The pair used by transition must not yield 1, or transitionViaTargetAlt would keep
            // re-entering itself.
            return if (first * -515 + second * 517 + ((notSecond or identity).inv() or (notIdentity or first).inv() or neither) * -516 +
                ((identity or (notSecond or notFirst)).inv() or (notFirst or notIdentity or second).inv()) * 516 +
                ((notFirst or second).inv() or neither) * 516 != 1
            ) {
                transitionDirectAlt(args)
            } else {
                transitionViaTargetAlt(args)
            }
        }

        private fun transitionViaTargetAlt(args: Array<Any?>): Any? {
            val step = args[0] as TransitionStep2
            val state = args[1]
            val node = args[2]
            val zero = 2 % 2
            // From the initial stateThrows of 0 this is 105, stored in finallyState.
            val next = stateThrows + 105
            finallyState = next % 128
            val parity = next % 2
            // Nullable casts accept null; the non-null cast in transitionDirectAlt then rejects
            // it.
            val forwarded = arrayOf<Any?>(step, state as CaptureSession.State.StateInit?, node as CaptureSession.AbstractNode.Canceled?)
            val identity = System.identityHashCode(step)
            if (parity == 0) {
                val discarded = selectTransition(forwarded, -504187192, 504187192, identity) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
                throw NullPointerException()
            }
            val transition = selectTransition(forwarded, -504187192, 504187192, identity) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
            val current = finallyState
            val shared = current and 0x23
            val combined = -(-(current or 0x23))
            // (c xor b) + 2·(c and b) equals c + b, so this is finallyState + 35; 105 gives 140,
            // stored as 12.
            val updated = (shared xor combined) + ((combined and shared) shl 1)
            stateThrows = updated % 128
            val check = updated % 2
            return transition
        }

        private fun transitionDirectAlt(args: Array<Any?>): Any? {
            val step = args[0] as TransitionStep2
            val state = args[1] as CaptureSession.State.StateInit
            val canceled: CaptureSession.AbstractNode.Canceled = args[2] as CaptureSession.AbstractNode.Canceled
            val zero: Int = 2 % 2
            // with exposes the builder's transitionTo for the StateInit receiver.
            val transition = with(step.builder) {
                state.transitionTo(CaptureSession.State.StateClosed, CaptureSession.Action.AbortClaim(canceled.canceler))
            }
            val current = finallyState
            val shared = current and 0x71
            val doubled = ((current xor 0x71) or shared) shl 1
            val negated = -((current or 0x71) and shared.inv())
            // doubled + negated = 2·(c or 0x71) − (c xor 0x71), which equals c + 113; a
            // finallyState of 105 gives 218, stored as 90.
            val updated = (doubled and negated) + (negated or doubled)
            stateThrows = updated % 128
            if (updated % 2 != 0) {
                throw NullPointerException()
            }
            return transition
        }
    }
}
