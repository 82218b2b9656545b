/*
 * Defines the transition from a new capture session on a Failed event: the session moves to
 * StateClosed with an ExceptionRejection action that wraps the event's exception. invoke, called
 * by the state machine as a Function2, and transitionOnFailed both put the receiver, state and
 * event into an array. They then call dispatch with a key pair and the receiver's identity hash.
 * dispatch either builds the transition directly or copies the arguments into a fresh array and
 * recurses with transitionOnFailed's key pair. Companion counters shared by all instances are
 * updated on both branches.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

internal class StateTransitionLambda2(private val stateBuilder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateNew>) : Function2<CaptureSession.State.StateNew, CaptureSession.AbstractNode.Failed, StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>> {

    companion object {
        private var stateCounter: Int = 1
        private var mirrorCounter: Int = 0

        // The three keys select either the transition body or a path that re-packs the arguments and dispatches again.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, identityHash: Int): Any? {
            val notKey = key.inv()
            val notCheck = check.inv()
            val keyAndCheck = (notKey or notCheck).inv()
            if (key * -575 + check * -575 + ((notCheck or identityHash).inv() or keyAndCheck) * 576 + ((key or (identityHash.inv() or notCheck)).inv() or (check or notKey).inv()) * 576 + keyAndCheck * 576 == 1) {
                val lambda = args[0] as StateTransitionLambda2
                val state = args[1] as CaptureSession.State.StateNew
                val event = args[2] as CaptureSession.AbstractNode.Failed
                val transition = with(lambda.stateBuilder) {
                    // The action takes event.exception as it is, so the rejection carries whatever
                    // exception the Failed event held.
                    state.transitionTo(
                        CaptureSession.State.StateClosed,
                        CaptureSession.Action.ExceptionRejection(event.exception)
                    )
                }
                val counter = mirrorCounter
                val both = counter and 0x69
                val either = (counter or 0x69) and both.inv()
                val carry = -(-(both shl 1))
                // either is counter xor 0x69 and carry is the common bits doubled, and their sum
                // is mirrorCounter + 105; starting from 0, stateCounter becomes 105.
                val next = ((either or carry) shl 1) - (either xor carry)
                stateCounter = next % 128
                return transition
            } else {
                val packed = arrayOfNulls<Any>(3)
                val lambda = args[0] as StateTransitionLambda2
                packed[0] = lambda
                val rawState = args[1]
                val rawEvent = args[2]
                val counter = mirrorCounter
                val toggled = (counter and 0x39.inv()) or (counter.inv() and 0x39)
                val carry = (counter and 0x39) shl 1
                // Reads mirrorCounter but writes stateCounter. toggled plus carry equals
                // mirrorCounter + 57, so from 0, next is 57, which is odd, and the nested result
                // below is returned.
                val next = ((toggled or carry) shl 1) - (carry xor toggled)
                stateCounter = next % 128
                val parity = next % 2
                packed[1] = rawState as CaptureSession.State.StateNew
                packed[2] = rawEvent as CaptureSession.AbstractNode.Failed
                val lambdaHash = System.identityHashCode(lambda)
                if (parity == 0) {
                    dispatch(packed, -365621579, 365621580, lambdaHash) as StateMachine.Graph.State.TransitionTo<*, *>
                    throw NullPointerException()
                }
                // The recursion stops only if the repeated key pair selects the body branch.
                return dispatch(packed, -365621579, 365621580, lambdaHash) as StateMachine.Graph.State.TransitionTo<*, *>
            }
        }
    }


    override fun invoke(p1: CaptureSession.State.StateNew, p2: CaptureSession.AbstractNode.Failed): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> = dispatch(
        arrayOf<Any?>(
            this@StateTransitionLambda2, p1, p2
        ), -95964615, 95964615, System.identityHashCode(this)
    ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>


     fun transitionOnFailed(state: CaptureSession.State.StateNew, event: CaptureSession.AbstractNode.Failed): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> = dispatch(
        arrayOf<Any?>(
            this@StateTransitionLambda2, state, event
        ), -365621579, 365621580, System.identityHashCode(this)
    ) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action>
}
