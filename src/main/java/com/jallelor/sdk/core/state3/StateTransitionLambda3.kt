/*
 * Builds the transition a new capture session takes on an Empty event: it goes to StateInit paired
 * with Action.None. Here the branch order is reversed. The condition being true leads to the
 * re-pack path, which copies the receiver, state and event into a new array and recurses with
 * transitionOnEmpty's key pair. Otherwise the transition is built directly. Both invoke, which the
 * state machine calls as a Function2, and transitionOnEmpty enter dispatch with the receiver's
 * identity hash. The shared companion counters are written both before and after the nested call
 * and the transition is built.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

internal class StateTransitionLambda3(private val stateBuilder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateNew>) : Function2<CaptureSession.State.StateNew, CaptureSession.AbstractNode.Empty, StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>> {

    companion object {
        /**
         * Companion state shared by all instances. Each write adds a positive amount and reduces
         * the result modulo 128, so the counters stay within 0..127.
         */
        private var stateCounter: Int = 1
        private var mirrorCounter: Int = 0

        // The three keys select either a path that re-packs the arguments and dispatches again, or the transition body.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, identityHash: Int): Any? {
            val notKey = key.inv()
            val notHash = identityHash.inv()
            val checkOnly = (check.inv() or key).inv()
            if (key * 55 + check * -107 + ((notKey or check).inv() or (notHash or check).inv()) * -108 + ((key or notHash).inv() or ((notKey or identityHash).inv() or checkOnly)) * 54 + (identityHash or checkOnly) * 54 == 1) {
                val packed = arrayOfNulls<Any>(3)
                val lambda = args[0] as StateTransitionLambda3
                packed[0] = lambda
                val rawState = args[1]
                val rawEvent = args[2]
                val counter = stateCounter
                val both = counter and 0x2b
                // -(-x) is x, so either is counter or 0x2b, and next works out to stateCounter +
                // 43; the initial 1 gives 44.
                val either = -(-((counter xor 0x2b) or both))
                val next = ((both or either) shl 1) - (either xor both)
                mirrorCounter = next % 128
                packed[1] = rawState as CaptureSession.State.StateNew
                packed[2] = rawEvent as CaptureSession.AbstractNode.Empty
                val transition = dispatch(
                    packed,
                    -276504844,
                    276504844,
                    System.identityHashCode(lambda)
                ) as StateMachine.Graph.State.TransitionTo<*, *>
                // Runs after the nested call returns, so it adds 97 to whatever mirrorCounter the
                // body branch left behind.
                val after = mirrorCounter + 97
                stateCounter = after % 128
                return transition
            } else {
                val lambda = args[0] as StateTransitionLambda3
                val state = args[1] as CaptureSession.State.StateNew
                args[2] as CaptureSession.AbstractNode.Empty
                val counter = stateCounter
                val both = counter and 0x3f
                val either = (counter xor 0x3f) or both
                // next is stateCounter + 63; from 1 it is 64, which is even, so the code skips to
                // the second transitionTo.
                val next = ((both or either) shl 1) - (either xor both)
                mirrorCounter = next % 128
                if (next % 2 != 0) {
                    with(lambda.stateBuilder) {
                        state.transitionTo(CaptureSession.State.StateInit, CaptureSession.Action.None)
                    }
                    throw NullPointerException()
                }
                val transition = with(lambda.stateBuilder) {
                    state.transitionTo(CaptureSession.State.StateInit, CaptureSession.Action.None)
                }
                val afterCounter = mirrorCounter
                val afterBoth = afterCounter and 0x3b
                val afterEither = (afterCounter or 0x3b) and afterBoth.inv()
                val carry = -(-(afterBoth shl 1))
                // afterNext equals mirrorCounter + 59, stored into stateCounter modulo 128.
                val afterNext = ((afterEither or carry) shl 1) - (afterEither xor carry)
                stateCounter = afterNext % 128
                return transition
            }
        }
    }


    override fun invoke(p1: CaptureSession.State.StateNew, p2: CaptureSession.AbstractNode.Empty): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> = dispatch(
        arrayOf<Any?>(
            this@StateTransitionLambda3, p1, p2
        ), 601361964, -601361963, System.identityHashCode(this)
    ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>


     /**
      * This key pair is the one the re-pack branch reuses for its nested call.
      */
     fun transitionOnEmpty(state: CaptureSession.State.StateNew, event: CaptureSession.AbstractNode.Empty): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> = dispatch(
        arrayOf<Any?>(
            this@StateTransitionLambda3, state, event
        ), -276504844, 276504844, System.identityHashCode(this)
    ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
}
