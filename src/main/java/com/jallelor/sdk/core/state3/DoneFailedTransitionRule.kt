/*
 * Turns a Failed event received in the Done state into a transition to the Closed state that
 * carries an ExceptionRejection action built from the event's exception. The state machine calls
 * invoke, which hands off to createTransition, and that runs transitionTo using the builder given
 * at construction.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

/**
 * Transition rule for Failed events in the Done state.
 */
internal class DoneFailedTransitionRule(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateDone>
) : (State.StateDone, AbstractNode.Failed) -> StateMachine.Graph.State.TransitionTo<State, Action> {

    override fun invoke(state: State.StateDone, event: AbstractNode.Failed): StateMachine.Graph.State.TransitionTo<State, Action> {
        return createTransition(state, event)
    }

    /**
     * Create the transition for failure events.
     */
    fun createTransition(
        state: State.StateDone,
        event: AbstractNode.Failed
    ): StateMachine.Graph.State.TransitionTo<State, Action> {
        // TransitionRegistrar2 passes in the same Done-state builder that this rule is registered
        // on.
        return with(builder) {
            state.transitionTo(
                State.StateClosed,
                Action.ExceptionRejection(event.exception)
            )
        }
    }
}
