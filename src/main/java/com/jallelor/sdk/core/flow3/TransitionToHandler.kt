/*
 * Decides whether an EventType event moves NewSourceState to DefaultState, using the holder's
 * listener and session state as gates.
 */
package com.jallelor.sdk.core.flow3

import com.tinder.StateMachine
import com.jallelor.sdk.core.camera.CameraListener
import com.jallelor.sdk.core.flow3.StateMachineHolder.Event
import com.jallelor.sdk.core.flow3.StateMachineHolder.Event.EventType
import com.jallelor.sdk.core.flow3.StateMachineHolder.SourceState
import com.jallelor.sdk.core.flow3.StateMachineHolder.SourceState.NewSourceState
import com.jallelor.sdk.core.flow3.StateMachineHolder.TargetState

internal class TransitionToHandler(private val sM: StateMachineHolder, 
 private val builder: StateMachine.GraphBuilder<SourceState, Event, TargetState>.StateDefinitionBuilder<NewSourceState>,)
  : (NewSourceState, EventType) -> StateMachine.Graph.State.TransitionTo<SourceState, TargetState> {
  /**
   * A null session state fails the != true check just as an invalid one does. If the listener is
   * not ready and there is no session, the state stays put. If the listener is not ready but the
   * session is valid, it moves on.
   */
  override fun invoke(newSource: NewSourceState, event: EventType)
      : StateMachine.Graph.State.TransitionTo<SourceState, TargetState> =
      // Stays put unless the listener check passes or the session state reports true
      if (!CameraListener.isReady(sM.listener()) && 
 sM.sessionState()?.isValid() != true) {
        with(builder) { newSource.dontTransition() }
      } else {
        // The move emits Unspecified as its side effect, while the stay branch emits none.
        with(builder) { newSource.transitionTo(SourceState.DefaultState, 
 TargetState.Unspecified) }
      }
}
