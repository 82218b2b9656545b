package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

/**
 * Handles [AbstractNode.EventStart] while in [State.StateIdle].
 *
 * Note: State parameter is required to satisfy Kotlin function type signature
 * (StateIdle, EventStart) -> TransitionTo, and it is the state the transition starts from.
 *
 * Every start event leads to the same outcome: transition to StateReady with BreakAction.
 */
internal class StartEventTransition(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateIdle>
) :
    (State.StateIdle, AbstractNode.EventStart) -> TransitionTo<State, Action> {

    /**
     * The graph calls this, and it only forwards, so invoke and createTransition always give the
     * same transition.
     */
    override fun invoke(
        state: State.StateIdle,
        event: AbstractNode.EventStart
    ): TransitionTo<State, Action> =
        createTransition(state, event)

    fun createTransition(
        state: State.StateIdle,
        event: AbstractNode.EventStart
    ): TransitionTo<State, Action> = transitionOnStart(state, event)

    private fun transitionOnStart(
        state: State.StateIdle,
        event: AbstractNode.EventStart
    ): TransitionTo<State, Action> =
        with(builder) {
            // transitionTo is a member extension of the builder, so it needs the builder as
            // receiver. The event's contents are never read.
            state.transitionTo(
                State.StateReady,
                Action.BreakAction
            )
        }
}
