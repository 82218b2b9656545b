package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

/**
 * Registrar for Done state transitions.
 */
internal object TransitionRegistrar2 : (StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateDone>) -> Unit {

    /**
     * This lets the object be passed directly as the definition block for the Done state.
     */
    override fun invoke(builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateDone>) {
        // Each rule wraps this same builder because its transitionTo call needs the builder in
        // scope. Only Marker, Canceled and Failed events get a transition registered here.
        registerTransitions(builder)
    }

    /**
     * Register all transitions from the Done state.
     *
     * From Done state, we can:
     * - Move to the New state (Marker events)
     * - Handle cancellation (Canceled events)
     * - Handle failures (Failed events)
     */
    fun registerTransitions(builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateDone>) {

        // Move to the New state
        builder.on(
            StateMachine.Matcher.any<AbstractNode, AbstractNode.Marker>(AbstractNode.Marker::class.java),
            DoneMarkerTransitionRule(builder)
        )

        // Handle cancellation from Done state
        builder.on(
            StateMachine.Matcher.any<AbstractNode, AbstractNode.Canceled>(AbstractNode.Canceled::class.java),
            DoneCanceledTransitionRule(builder)
        )

        // Handle failures from Done state
        builder.on(
            StateMachine.Matcher.any<AbstractNode, AbstractNode.Failed>(AbstractNode.Failed::class.java),
            DoneFailedTransitionRule(builder)
        )
    }
}
