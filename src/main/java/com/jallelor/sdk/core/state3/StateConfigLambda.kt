/*
 * Configures StateInit in a Tinder StateMachine graph by registering one transition handler for
 * each of five event types. Every handler gets the same builder.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine
import kotlin.jvm.functions.Function1

internal object StateConfigLambda : Function1<StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateInit>, Unit> {
    override fun invoke(builder: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateInit>) = with(builder) {
        // Matcher.any matches every event of the given subtype, so each event is routed to a
        // handler by its runtime class alone.
        builder.on(StateMachine.Matcher.any<AbstractNode, NodeWrapper>(), TransitionStep1(builder))

        builder.on(StateMachine.Matcher.any<AbstractNode, EmptyValue>(), TransitionLambda(builder))

        builder.on(StateMachine.Matcher.any<AbstractNode, Canceled>(), TransitionStep2(builder))

        builder.on(StateMachine.Matcher.any<AbstractNode, Failed>(), TransitionStep3(builder))

        builder.on(StateMachine.Matcher.any<AbstractNode, DoubleValue>(), TransitionStep4(builder))
    }
}
