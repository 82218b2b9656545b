/*
 * Handles a Marker event in the Done state by moving back to the New state with ThisAction. The
 * event's contents are never read. invoke is the entry point, and createTransition builds the
 * transition inside the scope of the builder given at construction.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

/**
 * Transition rule for Marker events in the Done state.
 */
internal class DoneMarkerTransitionRule(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateDone>
) : (State.StateDone, AbstractNode.Marker) -> StateMachine.Graph.State.TransitionTo<State, Action> {

    override fun invoke(state: State.StateDone, event: AbstractNode.Marker): StateMachine.Graph.State.TransitionTo<State, Action> {
        return createTransition(state, event)
    }

    /**
     * Create the transition to the New state.
     */
    fun createTransition(
        state: State.StateDone,
        event: AbstractNode.Marker
    ): StateMachine.Graph.State.TransitionTo<State, Action> {
        return with(builder) {
            state.transitionTo(
                State.StateNew,
                Action.ThisAction
            )
        }
    }
}
