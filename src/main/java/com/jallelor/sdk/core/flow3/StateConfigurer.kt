/*
 * Wires up the transitions for NewSourceState in a Tinder StateMachine graph by attaching one
 * handler per event class. New events keep the state and emit a TransitionSpec. EventType events
 * move on only when the listener or session check passes. Confirm events go to their own handler.
 */
package com.jallelor.sdk.core.flow3

import com.tinder.StateMachine
import com.jallelor.sdk.core.flow3.StateMachineHolder.Event
import com.jallelor.sdk.core.flow3.StateMachineHolder.Event.ConfirmEventType
import com.jallelor.sdk.core.flow3.StateMachineHolder.Event.EventType
import com.jallelor.sdk.core.flow3.StateMachineHolder.Event.NewEventType
import com.jallelor.sdk.core.flow3.StateMachineHolder.SourceState
import com.jallelor.sdk.core.flow3.StateMachineHolder.SourceState.NewSourceState
import com.jallelor.sdk.core.flow3.StateMachineHolder.TargetState

/** Hook up basic state machine transition logic **/
internal class StateConfigurer(private val sM: StateMachineHolder) :
  (StateMachine.GraphBuilder<SourceState, Event, TargetState>.StateDefinitionBuilder<NewSourceState>) -> Unit {
  override fun invoke(
    builder: StateMachine.GraphBuilder<SourceState, Event, TargetState>.StateDefinitionBuilder<NewSourceState>
  ) {
    with(builder) {
      // Matchers are tried in the order they were added, and the first match wins, so this order
      // decides which handler gets an event that fits several classes.
      on(StateMachine.Matcher.any(NewEventType::class.java), TransitionForNewHandler(builder))
      on(StateMachine.Matcher.any(ConfirmEventType::class.java), IfEventToNewStateHandler(builder))
      on(StateMachine.Matcher.any(EventType::class.java), TransitionToHandler(sM, builder))
    }
  }
}
