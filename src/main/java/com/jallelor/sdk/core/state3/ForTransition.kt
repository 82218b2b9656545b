/*
 * Turns a failure event on an idle session into a move to the closed state, carrying the failure's
 * exception as an error action, and can be passed wherever an idle-state event handler is
 * expected.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

/**
 * Moves an idle session to the closed state when a failure event arrives.
 */
internal class ForTransition(private val builder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateIdle>) : (CaptureSession.State.StateIdle, CaptureSession.AbstractNode.Failed) -> StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> {
    override fun invoke(
        idle: CaptureSession.State.StateIdle,
        failed: CaptureSession.AbstractNode.Failed
    ): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.Action> {
        // transitionTo is an extension that exists only inside the state definition builder, so
        // the call must run in its scope.
        return with(builder) {
            idle.transitionTo(
                CaptureSession.State.StateClosed,
                CaptureSession.Action.ErrorValue(failed.exception)
            )
        }
    }
}
