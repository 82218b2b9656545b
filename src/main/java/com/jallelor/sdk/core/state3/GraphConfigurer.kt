/*
 * Registers the idle state's event handlers on a state machine graph builder, with the object
 * invocation delegating through configure to registerHandlers. Each of the three event types gets
 * its own transition object built around the same builder.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

/**
 * Configures the transitions of [State.StateIdle] in the state machine graph.
 */
internal object GraphConfigurer :
    (StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateIdle>) -> Unit {
    override fun invoke(
        builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateIdle>
    ) {
        configure(builder)
    }

    fun configure(
        builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateIdle>
    ) {
        registerHandlers(builder)
    }

    private fun registerHandlers(
        builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateIdle>
    ): Unit {
        // Inside apply, this is the builder itself, which each handler keeps so it can call
        // transitionTo.
        builder.apply {
            // Start moves idle to StateReady with BreakAction.
            on<AbstractNode.EventStart>(StartEventTransition(this))
            on<AbstractNode.Canceled>(CanceledEventTransition(this))
            on<AbstractNode.Failed>(IdleFailedTransition(this))
        }
    }
}
