/*
 * Handles a new event in NewSourceState by staying in that state and emitting a TransitionSpec
 * side effect that carries the event's payload, so listeners can act without a state change.
 */
package com.jallelor.sdk.core.flow3

import com.tinder.StateMachine
import com.jallelor.sdk.core.flow3.StateMachineHolder.Event
import com.jallelor.sdk.core.flow3.StateMachineHolder.Event.NewEventType
import com.jallelor.sdk.core.flow3.StateMachineHolder.SourceState
import com.jallelor.sdk.core.flow3.StateMachineHolder.SourceState.NewSourceState
import com.jallelor.sdk.core.flow3.StateMachineHolder.TargetState
import com.jallelor.sdk.core.flow3.StateMachineHolder.TargetState.TransitionSpec

internal class TransitionForNewHandler(
  private val builder: StateMachine.GraphBuilder<SourceState, Event, TargetState>.StateDefinitionBuilder<NewSourceState>
) : (NewSourceState, NewEventType) -> StateMachine.Graph.State.TransitionTo<
    SourceState, TargetState> {
  /**
   * with(builder) is needed because dontTransition is a member extension of the state definition
   * builder and can only be called in its scope.
   */
  override fun invoke(newSource: NewSourceState, newEvent: NewEventType): StateMachine.Graph.State.TransitionTo<SourceState, TargetState>
     = with(builder) { newSource.dontTransition(TransitionSpec(newEvent.payload())) }
}
