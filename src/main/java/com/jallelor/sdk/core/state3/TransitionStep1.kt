/*
 * Turns a NodeWrapper event in StateInit into a move to StateClosed whose side effect is a
 * TaskWrapper carrying the node's target. Both entry points pack the instance, state and event
 * into an array and pass it, with a key pair and the instance's identity hash, to
 * selectTransition. selectTransition picks one of two private paths. The untyped path casts its
 * arguments and re-enters with the keys that transition uses, so the builder call is made only in
 * transitionDirect. Companion counters shared by all instances advance on each pass.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

/**
 * Arity-2 function of the receiver state and the event, the shape the state machine library stores
 * for an on-event handler.
 */
internal class TransitionStep1(private val builder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateInit>) :
    Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    /**
     * Untyped entry the graph calls; the arguments are checked only by the casts further on, so a
     * wrong type surfaces there as a ClassCastException.
     */
    override fun invoke(state: Any?, node: Any?): Any? =
        selectTransition(arrayOf<Any?>(this, state, node), 323839156, -323839156, System.identityHashCode(this))

    fun transition(state: CaptureSession.State.StateInit, node: CaptureSession.AbstractNode.NodeWrapper): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> =
        selectTransition(arrayOf<Any?>(this, state, node), 1203753668, -1203753667, System.identityHashCode(this)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>

    companion object {
        private var finallyState: Int = 1 % 128
        private var stateThrows: Int = 0 % 128

        // The key arguments choose between the casting entry path and the typed transition.
        @JvmStatic
        fun selectTransition(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? {
            val notFirst = first.inv()
            val notSecond = second.inv()
            val notBoth = notFirst or notSecond
            val notIdentity = identity.inv()
            // Mixes the keys bitwise and arithmetically. The pair used by transition must give 1,
            // or transitionViaTarget, which re-enters with that pair, would recurse without end.
            return if (first * -919 + second * -919 + ((notBoth or identity).inv() or (notSecond or notIdentity or first).inv()) * 920 +
                (notBoth.inv() or (notFirst or notIdentity).inv()) * 920 +
                ((first or notSecond or identity).inv() or ((second or notFirst or identity).inv() or (notBoth or notIdentity).inv())) * 920 != 1
            ) {
                transitionViaTarget(args)
            } else {
                transitionDirect(args)
            }
        }

        private fun transitionViaTarget(args: Array<Any?>): Any? {
            val step = args[0] as TransitionStep1
            val state = args[1]
            val node = args[2]
            val zero = 2 % 2
            val current = stateThrows
            val shared = current and 0x17
            val combined = -(-(current or 0x17))
            // (a and b) + (a or b) equals a + b, so next is stateThrows + 23; from the initial 0
            // this is 23.
            val next = (shared and combined) + (combined or shared)
            finallyState = next % 128
            val parity = next % 2
            // Nullable casts let null through here; the non-null casts in transitionDirect then
            // reject it.
            val transition = selectTransition(
                arrayOf<Any?>(step, state as CaptureSession.State.StateInit?, node as CaptureSession.AbstractNode.NodeWrapper?),
                1203753668, -1203753667, System.identityHashCode(step)
            ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
            val latest = stateThrows
            // Equals latest + 79; after the nested pass has stored 36, this gives 115.
            val updated = (((latest xor 0x4f) or (latest and 0x4f)) shl 1) - ((latest.inv() and 0x4f) or (latest and 0x4f.inv()))
            finallyState = updated % 128
            if (updated % 2 == 0) {
                throw NullPointerException()
            }
            return transition
        }

        private fun transitionDirect(args: Array<Any?>): Any? {
            val step = args[0] as TransitionStep1
            val state: CaptureSession.State.StateInit = args[1] as CaptureSession.State.StateInit
            val node: CaptureSession.AbstractNode.NodeWrapper = args[2] as CaptureSession.AbstractNode.NodeWrapper
            val zero: Int = 2 % 2
            // with puts the builder's transitionTo in scope for the StateInit receiver, naming
            // StateClosed as the new state.
            val transition = with(step.builder) {
                state.transitionTo(CaptureSession.State.StateClosed, CaptureSession.Action.TaskWrapper(node.target))
            }
            val current = finallyState
            val shared = current and 0xd
            // Equals current + 13, so a finallyState of 23 stores 36.
            val updated = shared + ((current xor 0xd) or shared)
            stateThrows = updated % 128
            if (updated % 2 != 0) {
                val failure = 13 / 0
            }
            return transition
        }
    }
}
