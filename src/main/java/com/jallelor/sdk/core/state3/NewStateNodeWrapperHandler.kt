/*
 * Maps a NodeWrapper event received in StateNew to a transition into StateClosed, with a
 * KeyedOutcome action built from the event's target.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

internal class NewStateNodeWrapperHandler(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateNew>
) : Function2<State.StateNew, AbstractNode.NodeWrapper, StateMachine.Graph.State.TransitionTo<State, Action>> {
    override fun invoke(
        state: State.StateNew,
        event: AbstractNode.NodeWrapper
    ): StateMachine.Graph.State.TransitionTo<State, Action> =
        with(builder) {
            state.transitionTo(
                State.StateClosed,
                Action.KeyedOutcome(event.target)
            )
        }
}
