/*
 * Serves as the transition listener for a state machine built from the given graph builder. Each
 * valid transition starts a coroutine on the owning session that handles the transition's side
 * effect through a SessionEventCollector, and invalid transitions start nothing.
 */
package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.state3.CaptureSession.AbstractNode
import com.jallelor.sdk.core.state3.CaptureSession.Action
import com.jallelor.sdk.core.state3.CaptureSession.State
import com.jallelor.sdk.core.util.Clock
import com.tinder.StateMachine.GraphBuilder
import com.tinder.StateMachine.Transition
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch

internal class StateTransitionHandler(
    private val graphBuilder: GraphBuilder<State, AbstractNode, Action>,
    private val owner: CaptureSession,
    private val dispatcher: ExecutorCoroutineDispatcher,
) : (Transition<out State, out AbstractNode, out Action>) -> Unit {

    /**
     * Lets the handler be passed wherever a transition callback function is expected, delegating
     * straight to onTransition.
     */
    override fun invoke(transition: Transition<out State, out AbstractNode, out Action>) = onTransition(transition)

    fun onTransition(transition: Transition<out State, out AbstractNode, out Action>) {
        when (transition) {
            is Transition.Valid -> {
                transition.sideEffect.let { event ->
                    // Trace tag and message are built but not emitted
                    val tag = Clock.logTag(graphBuilder)
                    "Transition: to ${transition.toState} by $event"
                    // With default start the listener returns at once while the event runs on the
                    // dispatcher's threads. Each transition gets its own coroutine, so their
                    // ordering depends on that dispatcher.
                    owner.launch(dispatcher, CoroutineStart.DEFAULT, SessionEventCollector(event, owner, transition))
                }
            }

            is Transition.Invalid -> {
                // Invalid transitions are ignored
            }
        }
    }
}
