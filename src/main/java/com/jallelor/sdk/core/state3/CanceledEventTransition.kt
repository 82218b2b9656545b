package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import com.tinder.StateMachine.Graph.State.TransitionTo

/**
 * Handles [AbstractNode.Canceled] while in [State.StateIdle].
 *
 * Note: State parameter is required to satisfy Kotlin function type signature
 * (StateIdle, Canceled) -> TransitionTo, and it is the state the transition starts from.
 *
 * Every cancel event leads to the same outcome: transition to StateClosed with a CancelableTask action
 * carrying the event's canceler.
 */
internal class CanceledEventTransition(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateIdle>
) :
    (State.StateIdle, AbstractNode.Canceled) -> TransitionTo<State, Action> {

    /**
     * This only forwards, so invoke and createTransition always give the same transition.
     */
    override fun invoke(
        state: State.StateIdle,
        canceled: AbstractNode.Canceled
    ): TransitionTo<State, Action> =
        createTransition(state, canceled)

    fun createTransition(
        state: State.StateIdle,
        canceled: AbstractNode.Canceled
    ): TransitionTo<State, Action> = transitionOnCanceled(state, canceled)

    private fun transitionOnCanceled(
        state: State.StateIdle,
        canceled: AbstractNode.Canceled
    ): TransitionTo<State, Action> =
        with(builder) {
            // The canceler goes into the action unchanged, so whoever handles the side effect can
            // reach it. This transition never invokes it.
            state.transitionTo(
                State.StateClosed,
                Action.CancelableTask(canceled.canceler)
            )
        }
}
