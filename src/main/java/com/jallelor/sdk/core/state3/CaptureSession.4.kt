package com.jallelor.sdk.core.state3

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.MessageHub
import com.jallelor.sdk.core.events.StatePublisher
import com.jallelor.sdk.core.events.Ticker
import com.jallelor.sdk.core.events.Watchdog
import com.jallelor.sdk.core.mapping.StateMapper
import com.jallelor.sdk.core.network.ConnectionState
import com.jallelor.sdk.core.network.ResponseStore
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.SessionInfo
import com.tinder.StateMachine
import org.json.JSONObject

/**
 * Routes responses through the message hub and public states through the state publisher.
 */
class CaptureSession(
    private val messageHub: MessageHub,
    private val watchdog: Watchdog,
    private val ticker: Ticker,
    private val responseStore: ResponseStore<JSONObject>,
    private val statePublisher: StatePublisher,
    private val machine: StateMachine<FailureResult, Canceler, Action>
) : BaseSession(), Abortable {

    // Resolves the session's label through the shared dispatcher, then moves the state machine on.
    private fun proceed() {
        // The cast throws unless dispatch returns a non-null String, so the transition below runs
        // only after it succeeds. The string itself is discarded.
        SessionInfo.dispatch(arrayOf<Any?>(this), -1006409602, 1006409602, System.currentTimeMillis().toInt()) as String
        machine.transition(Canceler.Proceed)
    }

    private fun stopTimers() {
        watchdog.stop()
        ticker.stop()
    }

    // Emits the JSON response for the given connection state, if there is one.
    private suspend fun publishResponse(connectionState: ConnectionState) {
        val response = responseStore.toJson(connectionState)
        // States with no stored response emit nothing.
        if (response != null) {
            messageHub.messages().emit(Message.Response(response))
        }
    }

    // Reports the cancellation upstream and publishes the matching public state.
    private suspend fun cancel(reason: CancelReason) {
        // The Canceled response goes out before the public state, so it is still emitted if the
        // mapping cast below throws.
        publishResponse(ConnectionState.Canceled)
        statePublisher.publish(
            StateMapper.dispatch(
                arrayOf<Any?>(SessionStatus.Canceled(reason)),
                -106194156, 106194167, System.currentTimeMillis().toInt()
            ) as JalleLor.State
        )
    }
}
