/*
 * Supplies the state-definition block for StateClosed in a Tinder StateMachine graph, leaving that
 * state with no event handlers of its own.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import kotlin.jvm.functions.Function1

internal object DoStateConfigLambda : Function1<StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateClosed>, Unit> {
    override fun invoke(builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateClosed>) = with(builder) {
        // No transitions are defined for this state.
    }
}
