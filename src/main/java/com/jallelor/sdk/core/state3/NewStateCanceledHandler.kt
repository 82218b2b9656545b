/*
 * Maps a Canceled event received in StateNew to a transition into StateClosed, passing the event's
 * canceler along inside an AbortUiAndClaim action.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

internal class NewStateCanceledHandler(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateNew>
) : Function2<State.StateNew, AbstractNode.Canceled, StateMachine.Graph.State.TransitionTo<State, Action>> {
    override fun invoke(
        state: State.StateNew,
        event: AbstractNode.Canceled
    ): StateMachine.Graph.State.TransitionTo<State, Action> =
        with(builder) {
            state.transitionTo(
                State.StateClosed,
                Action.AbortUiAndClaim(event.canceler)
            )
        }
}
