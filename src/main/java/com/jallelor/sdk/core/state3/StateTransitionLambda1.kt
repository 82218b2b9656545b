/*
 * Builds the transition a new capture session takes on an Idle event: it moves to StateClosed with
 * an AbortUiAndClaim action carrying Canceler.USER. Both invoke, which the state machine calls as
 * a Function2, and transitionOnIdle pack the receiver, state and event into a three-slot array.
 * They hand that array to dispatch with a key pair and the receiver's identity hash. Inside
 * dispatch, one branch builds the transition and the other copies the arguments and calls dispatch
 * again. Two companion counters, shared by all instances, are rewritten on each pass.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

internal class StateTransitionLambda1(private val stateBuilder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateNew>) : Function2<CaptureSession.State.StateNew, CaptureSession.AbstractNode.Idle, StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>> {

    companion object {
        /**
         * Shared by every instance. Each pass of dispatch writes one of these counters from the
         * other; both start non-negative, only grow and are reduced with % 128, so they stay in
         * 0..127.
         */
        private var stateCounter: Int = 1
        private var mirrorCounter: Int = 0

        // The three keys select either the transition body or a path that re-packs the arguments and dispatches again.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, identityHash: Int): Any? {
            val notKey = key.inv()
            if (key * 236 + check * 471 + ((identityHash.inv() or notKey).inv() or check) * -235 + ((notKey or identityHash).inv() or check) * -470 + ((key or check.inv()).inv() or (check or notKey or identityHash).inv()) * 235 == 1) {
                // Slot order is fixed as receiver, state, event, and a value of the wrong type in
                // any slot throws ClassCastException; the event is cast only to check its type.
                val lambda = args[0] as StateTransitionLambda1
                val state = args[1] as CaptureSession.State.StateNew
                args[2] as CaptureSession.AbstractNode.Idle
                // Needs the builder as receiver, because the library defines transitionTo as an
                // extension on the state inside StateDefinitionBuilder.
                val transition = with(lambda.stateBuilder) {
                    state.transitionTo(CaptureSession.State.StateClosed, CaptureSession.Action.AbortUiAndClaim(Canceler.USER))
                }
                val counter = mirrorCounter
                val both = counter and 0x23
                val either = -(-(counter or 0x23))
                // (a and b) + (a or b) equals a + b, so next is mirrorCounter + 35; starting from
                // 0, stateCounter becomes 35.
                val next = (both and either) + (either or both)
                stateCounter = next % 128
                return transition
            } else {
                val packed = arrayOfNulls<Any>(3)
                val lambda = args[0] as StateTransitionLambda1
                packed[0] = lambda
                val rawState = args[1]
                val rawEvent = args[2]
                val counter = stateCounter
                val both = counter and 0x19
                val shifted = ((counter xor 0x19) or both) shl 1
                val negated = -((counter or 0x19) and both.inv())
                // Same sum in another form, giving stateCounter + 25; the initial 1 gives 26, an
                // even parity.
                val next = ((shifted or negated) shl 1) - (negated xor shifted)
                mirrorCounter = next % 128
                val parity = next % 2
                packed[1] = rawState as CaptureSession.State.StateNew
                packed[2] = rawEvent as CaptureSession.AbstractNode.Idle
                val lambdaHash = System.identityHashCode(lambda)
                if (parity != 0) {
                    dispatch(packed, 1613201567, -1613201566, lambdaHash) as StateMachine.Graph.State.TransitionTo<*, *>
                    throw NullPointerException()
                }
                // Recurses with the key pair transitionOnIdle passes, so it ends only if that pair
                // selects the body branch, and it returns that result unchanged.
                return dispatch(packed, 1613201567, -1613201566, lambdaHash) as StateMachine.Graph.State.TransitionTo<*, *>
            }
        }
    }


    /**
     * Its key pair differs from transitionOnIdle's; whichever branch that pair picks, the untyped
     * result is cast back to the full TransitionTo type.
     */
    override fun invoke(p1: CaptureSession.State.StateNew, p2: CaptureSession.AbstractNode.Idle): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> = dispatch(
        arrayOf<Any?>(
            this@StateTransitionLambda1, p1, p2
        ), -1277158482, 1277158482, System.identityHashCode(this)
    ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>


     /**
      * Passes the same key pair that the re-pack branch reuses.
      */
     fun transitionOnIdle(state: CaptureSession.State.StateNew, event: CaptureSession.AbstractNode.Idle): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> = dispatch(
        arrayOf<Any?>(
            this@StateTransitionLambda1, state, event
        ), 1613201567, -1613201566, System.identityHashCode(this)
    ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
}
