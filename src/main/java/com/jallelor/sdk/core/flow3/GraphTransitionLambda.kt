/*
 * Reacts to state machine transitions. It launches each valid transition's side effect as a
 * coroutine on the presenter, and it drops invalid transitions. Both invoke and onTransition route
 * to the same handler.
 */
package com.jallelor.sdk.core.flow3

import com.tinder.StateMachine
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.launch

internal class GraphTransitionLambda(
    private val graphBuilder: StateMachine.GraphBuilder<StateMachineHolder.SourceState, StateMachineHolder.Event2, StateMachineHolder.TargetState>,
    private val presenter: StateMachineHolder
) : (StateMachine.Transition<StateMachineHolder.SourceState, StateMachineHolder.Event2, StateMachineHolder.TargetState>) -> Unit {

    override fun invoke(transition: StateMachine.Transition<StateMachineHolder.SourceState, StateMachineHolder.Event2, StateMachineHolder.TargetState>) {
        onTransition(transition)
    }

    /**
     * The out-projected type parameters let this accept transitions typed with subtypes of the
     * holder's state and event types.
     */
    fun onTransition(transition: StateMachine.Transition<out StateMachineHolder.SourceState, out StateMachineHolder.Event2, out StateMachineHolder.TargetState>) {
        handleTransition(transition)
    }

    /**
     * Returns null on every path, so callers get no result from the Unit? return.
     */
    private fun handleTransition(transition: StateMachine.Transition<out StateMachineHolder.SourceState, out StateMachineHolder.Event2, out StateMachineHolder.TargetState>): Unit? {
        // Invalid transitions are ignored
        if (transition !is StateMachine.Transition.Valid) {
            return null
        }
        val valid = transition
        val sideEffect = valid.sideEffect
        Clock.now(
            graphBuilder
        )
        "GPATransition: " + valid.toState + ", " + sideEffect
        // launch returns at once, so the side effect runs asynchronously in presenter.contextOf(),
        // after this handler has returned.
        presenter.launch(
            presenter.contextOf(),
            block = SuspendActionLambda(
                sideEffect,
                presenter,
                null
            )
        )
        return null
    }
}
