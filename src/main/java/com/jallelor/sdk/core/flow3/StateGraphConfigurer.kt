/*
 * Sets up the DefaultState definition: IntEvent goes to IntEventHandler and ConfirmEventType goes
 * to IfEventHandler, and each handler gets this same builder. Its function type fits the block
 * that the graph builder takes for a DefaultState definition.
 */
package com.jallelor.sdk.core.flow3

import com.tinder.StateMachine

// Keeps the default state on both events and only emits the matching target state.
internal object StateGraphConfigurer: (StateMachine.GraphBuilder<StateMachineHolder.SourceState, StateMachineHolder.Event2, StateMachineHolder.TargetState>.StateDefinitionBuilder<StateMachineHolder.SourceState.DefaultState>) -> Unit {
    override fun invoke(
        defaultStateDefinitionBuilder:
        StateMachine.GraphBuilder<StateMachineHolder.SourceState, StateMachineHolder.Event2, StateMachineHolder.TargetState>.StateDefinitionBuilder<StateMachineHolder.SourceState.DefaultState>,
    ) {
        with(defaultStateDefinitionBuilder) {
            // The type argument of on picks which event subclass reaches the handler, and passing
            // this lets the handler call dontTransition.
            on<StateMachineHolder.Event2.IntEvent>(IntEventHandler(this))
            on<StateMachineHolder.Event2.ConfirmEventType>(IfEventHandler(this))
        }
    }
}
