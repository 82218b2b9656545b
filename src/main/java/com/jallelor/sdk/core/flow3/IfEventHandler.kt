/*
 * Answers a ConfirmEventType in DefaultState by staying in that state and returning an
 * IfTargetState, built from the event's payload, as the transition's side effect. Because the
 * class is itself a two-argument function, it can be passed directly to the builder's on
 * registration.
 */
package com.jallelor.sdk.core.flow3

import com.tinder.StateMachine

internal class IfEventHandler(
    private val stateDefinitionBuilder:
    StateMachine.GraphBuilder<StateMachineHolder.SourceState, StateMachineHolder.Event2, StateMachineHolder.TargetState>.StateDefinitionBuilder<StateMachineHolder.SourceState.DefaultState>,
): (StateMachineHolder.SourceState.DefaultState, StateMachineHolder.Event2.ConfirmEventType) -> StateMachine.Graph.State.TransitionTo<StateMachineHolder.SourceState, StateMachineHolder.TargetState> {
    private val transitionOnIfEvent
        get() = { defaultState: StateMachineHolder.SourceState.DefaultState, ifEvent: StateMachineHolder.Event2.ConfirmEventType ->
            with(stateDefinitionBuilder) {
                // dontTransition is declared inside StateDefinitionBuilder, so it can only be
                // called inside this with block.
                defaultState.dontTransition(StateMachineHolder.TargetState.IfTargetState(ifEvent.payload()))
            }
        }

    override fun invoke(defaultState: StateMachineHolder.SourceState.DefaultState, ifEvent: StateMachineHolder.Event2.ConfirmEventType) =
        transitionOnIfEvent(defaultState, ifEvent)
}
