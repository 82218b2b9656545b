/*
 * Handles an EmptyValue event in StateInit by keeping the machine in StateInit and emitting
 * Action.EmptyOutcome as the side effect.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import kotlin.jvm.functions.Function2

internal class TransitionLambda(
    private val builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateInit>,
) : Function2<State.StateInit, EmptyValue, StateMachine.Graph.State.TransitionTo<State, Action>> {
    override fun invoke(
        caseValue: State.StateInit,
        elseValue: EmptyValue,
    ): StateMachine.Graph.State.TransitionTo<State, Action> = with(builder) {
        // dontTransition is a member extension of the builder, so with(builder) must be in scope
        // to call it.
        caseValue.dontTransition(Action.EmptyOutcome)
    }
}
