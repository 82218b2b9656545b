/*
 * Defines the transitions out of State.StateBusy in a Tinder state machine graph, matching
 * Wrapped, Canceled and Failed events by class.
 */
package com.jallelor.sdk.core.state3

import com.tinder.StateMachine

internal object StateGraphConfigurer2 :
    (StateMachine.GraphBuilder<State, Event, CAction>.StateDefinitionBuilder<State.StateBusy>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<State, Event, CAction>.StateDefinitionBuilder<State.StateBusy>) {
        builder.run {
            on(StateMachine.Matcher.any(Event.Wrapped::class.java)) {
                transitionTo(State.StateDone, CAction.LongAction)
            }
            // The Canceled event's canceler is passed into the CancelableTask action that comes
            // with the move to StateClosed.
            on(StateMachine.Matcher.any(Event.Canceled::class.java)) { event ->
                transitionTo(State.StateClosed, CAction.CancelableTask(event.canceler))
            }
            // Failed events are handled by a ForEventTransition built from this same builder
            // instead of an inline lambda.
            on(StateMachine.Matcher.any(Event.Failed::class.java), ForEventTransition(builder))
        }
    }

}
