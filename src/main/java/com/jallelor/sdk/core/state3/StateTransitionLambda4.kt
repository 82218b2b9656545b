/*
 * Handles a DoubleValue event on a new capture session without leaving StateNew: it emits a
 * DoubleValue action carrying a number read from the event. invoke, the Function2 entry used by
 * the state machine, and transitionOnDoubleValue pack the receiver, state and event into an array.
 * They pass it to dispatch together with a key pair and the receiver's identity hash. When the
 * negated condition holds, dispatch copies the arguments and recurses with
 * transitionOnDoubleValue's key pair. Otherwise it falls through to the body, which builds the
 * transition. The shared companion counters are updated on both paths.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

internal class StateTransitionLambda4(private val stateBuilder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateNew>) : Function2<CaptureSession.State.StateNew, CaptureSession.AbstractNode.DoubleValue, StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>> {

    companion object {
        private var stateCounter: Int = 1
        private var mirrorCounter: Int = 0

        // The three keys select either a path that re-packs the arguments and dispatches again, or the transition body.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, identityHash: Int): Any? {
            val notKey = key.inv()
            // The condition is negated, so the re-pack path runs when the weighted expression is
            // not 1.
            if (!(key * -380 + check * 382 + (check or identityHash or notKey) * -381 + ((key or check).inv() or ((identityHash.inv() or check).inv() or (check.inv() or notKey).inv())) * 381 + (notKey or check).inv() * 381 == 1)) {
                val packed = arrayOfNulls<Any>(3)
                val lambda = args[0] as StateTransitionLambda4
                packed[0] = lambda
                val rawState = args[1]
                val rawEvent = args[2]
                val counter = mirrorCounter
                val both = counter and 0x4b
                val either = (counter or 0x4b) and both.inv()
                val carry = both shl 1
                // (either and carry) + (carry or either) equals either + carry, which gives
                // mirrorCounter + 75; starting from 0, stateCounter becomes 75.
                val next = (either and carry) + (carry or either)
                stateCounter = next % 128
                packed[1] = rawState as CaptureSession.State.StateNew
                packed[2] = rawEvent as CaptureSession.AbstractNode.DoubleValue
                val transition = dispatch(
                    packed,
                    -277319809,
                    277319810,
                    System.identityHashCode(lambda)
                ) as StateMachine.Graph.State.TransitionTo<*, *>
                // Uses mirrorCounter as it stands after the nested call, adding 93; from 0 this
                // stores 93.
                val after = mirrorCounter + 93
                stateCounter = after % 128
                return transition
            }
            val lambda = args[0] as StateTransitionLambda4
            val state = args[1] as CaptureSession.State.StateNew
            val event = args[2] as CaptureSession.AbstractNode.DoubleValue
            // In the library, dontTransition keeps the current state, here StateNew, and only
            // attaches the side effect.
            val transition = with(lambda.stateBuilder) {
                // The value comes from DoubleValue's own dispatch, called with a fixed key pair
                // and the event's identity hash; if that result is not a Double, the cast throws.
                state.dontTransition(
                    CaptureSession.Action.DoubleValue(
                        CaptureSession.AbstractNode.DoubleValue.dispatch(
                            arrayOf<Any?>(
                                event
                            ), -1848496076, 1848496079, System.identityHashCode(event)
                        ) as Double
                    )
                )
            }
            val counter = mirrorCounter
            val doubled = ((counter xor 0x2f) or (counter and 0x2f)) shl 1
            val negated = -((counter.inv() and 0x2f) or (counter and 0x2f.inv()))
            // (x xor y) + ((x and y) shl 1) equals x + y, so next is twice (counter or 0x2f) minus
            // (counter xor 0x2f), that is mirrorCounter + 47.
            val next = (doubled xor negated) + ((negated and doubled) shl 1)
            stateCounter = next % 128
            return transition
        }
    }


    override fun invoke(p1: CaptureSession.State.StateNew, p2: CaptureSession.AbstractNode.DoubleValue): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> = dispatch(
        arrayOf<Any?>(
            this@StateTransitionLambda4, p1, p2
        ), 1135834664, -1135834664, System.identityHashCode(this)
    ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>


     fun transitionOnDoubleValue(state: CaptureSession.State.StateNew, event: CaptureSession.AbstractNode.DoubleValue): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> = dispatch(
        arrayOf<Any?>(
            this@StateTransitionLambda4, state, event
        ), -277319809, 277319810, System.identityHashCode(this)
    ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
}
