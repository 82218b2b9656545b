/*
 * Answers a ConfirmEventType in NewSourceState by staying in NewSourceState and returning a
 * NewTargetState, built from the event's payload, as the transition's side effect. Its shape
 * matches IfEventHandler, but the constructor type only accepts the builder for NewSourceState.
 */
package com.jallelor.sdk.core.flow3

import com.tinder.StateMachine

internal class IfEventToNewStateHandler(
    private val stateDefinitionBuilder: StateMachine.GraphBuilder<StateMachineHolder.SourceState, StateMachineHolder.Event2, StateMachineHolder.TargetState>.StateDefinitionBuilder<StateMachineHolder.SourceState.NewSourceState>,
) : (StateMachineHolder.SourceState.NewSourceState, StateMachineHolder.Event2.ConfirmEventType) -> StateMachine.Graph.State.TransitionTo<StateMachineHolder.SourceState, StateMachineHolder.TargetState> {
    private val transitionFromNewSource
        get() = { newSource: StateMachineHolder.SourceState.NewSourceState, ifEvent: StateMachineHolder.Event2.ConfirmEventType ->
            with(stateDefinitionBuilder) {
                // The getter builds a new lambda each time it is read, and invoke reads it once
                // per event.
                newSource.dontTransition(StateMachineHolder.TargetState.NewTargetState(ifEvent.payload()))
            }
        }

    override fun invoke(newSource: StateMachineHolder.SourceState.NewSourceState, ifEvent: StateMachineHolder.Event2.ConfirmEventType) =
        transitionFromNewSource(newSource, ifEvent)
}
