/*
 * Maps a Failed event received in StateReady to a transition into StateClosed, reporting the
 * event's exception through an ErrorValue action.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

internal class ReadyStateFailedHandler(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateReady>
) : Function2<State.StateReady, AbstractNode.Failed, StateMachine.Graph.State.TransitionTo<State, Action>> {
    override fun invoke(
        state: State.StateReady,
        event: AbstractNode.Failed
    ): StateMachine.Graph.State.TransitionTo<State, Action> =
        with(builder) {
            state.transitionTo(
                State.StateClosed,
                Action.ErrorValue(event.exception)
            )
        }
}
