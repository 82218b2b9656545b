package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

/**
 * Handles [AbstractNode.Failed] while in [State.StateBusy].
 *
 * Note: State parameter is required to satisfy Kotlin function type signature
 * (StateBusy, Failed) -> TransitionTo, and it is the state the transition starts from.
 *
 * Takes the exception from the event and routes to StateClosed with an ErrorValue action.
 */
internal class FailedEventTransition(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateBusy>
) :
    (State.StateBusy, AbstractNode.Failed) -> TransitionTo<State, Action> {

    /**
     * invoke and createTransition both go through the same private chain, so they always give the
     * same transition.
     */
    override fun invoke(state: State.StateBusy, failed: AbstractNode.Failed): TransitionTo<State, Action> =
        buildPendingTransition(state, failed)

    fun createTransition(
        state: State.StateBusy,
        failed: AbstractNode.Failed
    ): TransitionTo<State, Action> = buildPendingTransition(state, failed)

    private fun buildPendingTransition(
        state: State.StateBusy,
        failed: AbstractNode.Failed
    ): TransitionTo<State, Action> = transitionOnFailed(state, failed)

    private fun transitionOnFailed(
        state: State.StateBusy,
        failed: AbstractNode.Failed
    ): TransitionTo<State, Action> =
        with(builder) {
            // transitionTo needs the StateBusy builder as receiver. The exception is stored in
            // ErrorValue without being inspected, so every failure ends in StateClosed.
            state.transitionTo(
                State.StateClosed,
                Action.ErrorValue(failed.exception)
            )
        }
}
