package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.SessionState
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.Clock
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class CaptureSession(
    private val sessionState: SessionState
) :
    BaseSession(), Abortable {

    // Moves the session to the canceled state, then emits the cancellation message.
    private suspend fun publishState(canceler: Canceler) {
        // The result is discarded, but the cast throws unless it is a non-null String, stopping
        // cancellation before any state change.
        Clock.stringFor(arrayOf(this), -1006409602, 1006409602, System.currentTimeMillis().toInt()) as String
        // Resumes immediately if dispatch returns a value, otherwise waits for the continuation,
        // so the emit below follows the Canceled transition.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            dispatch(
                arrayOf(this, ConnectionState.Canceled, continuation),
                41711161,
                -41711125,
                System.identityHashCode(this)
            )
        }
        sessionState.booleanEvents().emit(Message.SendClaimCanceled(canceler))
    }

}
