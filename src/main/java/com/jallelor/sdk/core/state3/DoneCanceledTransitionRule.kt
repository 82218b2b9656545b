package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

/**
 * Transition rule for Canceled events in the Done state.
 */
internal class DoneCanceledTransitionRule(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateDone>
) : (State.StateDone, AbstractNode.Canceled) -> StateMachine.Graph.State.TransitionTo<State, Action> {

    /**
     * The state machine calls this for each Canceled event while in Done. It only delegates to
     * createTransition.
     */
    override fun invoke(state: State.StateDone, event: AbstractNode.Canceled): StateMachine.Graph.State.TransitionTo<State, Action> {
        return createTransition(state, event)
    }

    /**
     * Create the transition for cancellation events.
     */
    fun createTransition(
        state: State.StateDone,
        event: AbstractNode.Canceled
    ): StateMachine.Graph.State.TransitionTo<State, Action> {
        // transitionTo is a member extension of the builder, so it needs the builder in scope
        return with(builder) {
            // A cancellation from Done always ends in Closed. The event's canceler is passed
            // unchanged into AbortUiAndClaim.
            state.transitionTo(
                State.StateClosed,
                Action.AbortUiAndClaim(event.canceler)
            )
        }
    }
}
