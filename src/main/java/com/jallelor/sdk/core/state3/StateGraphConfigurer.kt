/*
 * Configures the StateNew definition by binding one handler per event type, six in all. Each
 * handler gets the same definition builder so it can call transitionTo when its event arrives.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

internal object StateGraphConfigurer : Function1<StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateNew>, Unit> {
    override fun invoke(state: StateMachine.GraphBuilder<State, AbstractNode, Action>.StateDefinitionBuilder<State.StateNew>) {
        // on is keyed by the reified event class, so each distinct event type here is bound to one
        // handler.
        state.on<AbstractNode.Empty>(StateTransitionLambda3(state))
        state.on<AbstractNode.DoubleValue>(StateTransitionLambda4(state))
        state.on<AbstractNode.Idle>(StateTransitionLambda1(state))
        // The Canceled and NodeWrapper handlers both close the machine from StateNew.
        state.on<AbstractNode.Canceled>(NewStateCanceledHandler(state))
        state.on<AbstractNode.Failed>(StateTransitionLambda2(state))
        state.on<AbstractNode.NodeWrapper>(NewStateNodeWrapperHandler(state))
    }
}
