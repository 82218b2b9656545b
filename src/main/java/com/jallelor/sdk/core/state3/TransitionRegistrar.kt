/*
 * Tells the ready state's definition builder how a ready session reacts to three event types: a
 * stop event moves it to busy, while cancellation and failure both close it, emitting an action
 * that carries the event's canceler or exception.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

/**
 * Registers the transitions that leave the ready state.
 */
internal object TransitionRegistrar : (StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateReady>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>.StateDefinitionBuilder<CaptureSession.State.StateReady>) {
        // The on and transitionTo calls are builder members, so they resolve only within this
        // scope.
        with(builder) {
            on(any<CaptureSession.AbstractNode.EventStop>()) {
                transitionTo(CaptureSession.State.StateBusy, CaptureSession.Action.CaseAction)
            }

            on(any<CaptureSession.AbstractNode.Canceled>()) { event ->
                transitionTo(
                    CaptureSession.State.StateClosed,
                    CaptureSession.Action.CancelableTask(event.canceler)
                )
            }

            on(any<CaptureSession.AbstractNode.Failed>()) { event ->
                transitionTo(
                    CaptureSession.State.StateClosed,
                    CaptureSession.Action.ErrorValue(event.exception)
                )
            }
        }
    }
}
