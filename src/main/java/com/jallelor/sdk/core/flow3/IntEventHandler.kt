/*
 * Answers an IntEvent in DefaultState by staying in DefaultState and returning an IntTargetState
 * as the transition's side effect. Unlike the confirm handlers, it wraps the event object itself
 * rather than a payload taken from it.
 */
package com.jallelor.sdk.core.flow3

import com.tinder.StateMachine

internal class IntEventHandler(
    private val stateDefinitionBuilder:
    StateMachine.GraphBuilder<StateMachineHolder.SourceState, StateMachineHolder.Event2, StateMachineHolder.TargetState>.StateDefinitionBuilder<StateMachineHolder.SourceState.DefaultState>,
): (StateMachineHolder.SourceState.DefaultState, StateMachineHolder.Event2.IntEvent) -> StateMachine.Graph.State.TransitionTo<StateMachineHolder.SourceState, StateMachineHolder.TargetState> {
    private val transitionOnIntEvent
        get() = { defaultState: StateMachineHolder.SourceState.DefaultState, intEvent: StateMachineHolder.Event2.IntEvent ->
            with(stateDefinitionBuilder) {
                // This call runs in the builder's scope because dontTransition is declared on
                // StateDefinitionBuilder.
                defaultState.dontTransition(StateMachineHolder.TargetState.IntTargetState(intEvent))
            }
        }

    override fun invoke(defaultState: StateMachineHolder.SourceState.DefaultState, intEvent: StateMachineHolder.Event2.IntEvent) =
        transitionOnIntEvent(defaultState, intEvent)
}
