/*
 * Handles a DoubleValue event in StateInit without changing state. dontTransition keeps StateInit
 * and emits a DoubleValue action holding the Double that DoubleValue.dispatch returns for the
 * event. Entry points pass the instance, state and event, with a key pair and identity hash, to
 * selectTransition. A result other than 1 takes the casting path, which re-enters with
 * transition's keys, and 1 takes transitionIgnored. The counters are declared after
 * selectTransition, but as companion properties they are initialised when the companion loads.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import kotlin.jvm.internal.Lambda

internal class TransitionStep4(private val builder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateInit>) :
    Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    /**
     * Untyped entry the graph calls; the nullable casts in transitionViaTarget let null through to
     * the non-null casts in transitionIgnored.
     */
    override fun invoke(state: Any?, node: Any?): Any? =
        selectTransition(arrayOf<Any?>(this, state, node), 1790612764, -1790612764, System.identityHashCode(this))

    fun transition(state: CaptureSession.State.StateInit, node: CaptureSession.AbstractNode.DoubleValue): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> =
        selectTransition(arrayOf<Any?>(this, state, node), -876159121, 876159122, System.identityHashCode(this)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>

    companion object {
        // The key arguments choose between the casting entry path and the typed transition.
        @JvmStatic
        fun selectTransition(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? {
            val notFirst = first.inv()
            val notSecond = second.inv()
            val notIdentity = identity.inv()
            // transition's pair must yield 1, or transitionViaTarget would re-enter itself without
            // end.
            return if (first * -209 + second * -209 + (notFirst or notSecond).inv() * 210 +
                ((notSecond or notIdentity).inv() or (notFirst or identity).inv()) * 210 +
                ((first or notSecond or identity).inv() or (second or (notFirst or notIdentity)).inv()) * 210 != 1
            ) {
                transitionViaTarget(args)
            } else {
                transitionIgnored(args)
            }
        }

        private var finallyState: Int = 1 % 128
        private var stateThrows: Int = 0 % 128

        private fun transitionViaTarget(args: Array<Any?>): Any? {
            val step = args[0] as TransitionStep4
            val state = args[1]
            val node = args[2]
            val zero = 2 % 2
            // From the initial stateThrows of 0 this is 97.
            val next = stateThrows + 97
            finallyState = next % 128
            val parity = next % 2
            val forwarded = arrayOf<Any?>(step, state as CaptureSession.State.StateInit?, node as CaptureSession.AbstractNode.DoubleValue?)
            val identity = System.identityHashCode(step)
            if (parity == 0) {
                val discarded = selectTransition(forwarded, -876159121, 876159122, identity) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
                throw NullPointerException()
            }
            val transition = selectTransition(forwarded, -876159121, 876159122, identity) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
            val current = stateThrows
            // 2·(c or 0x20) − (c xor 0x20) equals c + 32, so the result is c + 31; a stateThrows
            // of 0 gives a finallyState of 31.
            val updated = ((current or 0x20) shl 1) - (current xor 0x20) - 1
            finallyState = updated % 128
            val check = updated % 2
            return transition
        }

        private fun transitionIgnored(args: Array<Any?>): Any? {
            val step = args[0] as TransitionStep4
            val state = args[1] as CaptureSession.State.StateInit
            val node: CaptureSession.AbstractNode.DoubleValue = args[2] as CaptureSession.AbstractNode.DoubleValue
            val zero: Int = 2 % 2
            val transition = with(step.builder) {
                state.dontTransition(
                    CaptureSession.Action.DoubleValue(
                        CaptureSession.AbstractNode.DoubleValue.dispatch(arrayOf<Any?>(node), -1848496076, 1848496079, System.identityHashCode(node)) as Double
                    )
                )
            }
            val current = stateThrows
            // (c and 0x21) + (c or 0x21) equals c + 33; from 0 this stores 33.
            val updated = (current and 0x21) + (current or 0x21)
            finallyState = updated % 128
            if (updated % 2 == 0) {
                val failure = 64 / 0
            }
            return transition
        }
    }
}
