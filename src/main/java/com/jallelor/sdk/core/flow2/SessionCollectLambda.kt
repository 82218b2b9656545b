package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.SessionEvents.SignalValue
import kotlinx.coroutines.CoroutineScope

/** Coroutine block that collects the session's signal flow and hands each
 *  signal back to the session. */
@Suppress("unused")
internal fun Session.collectSignalsBlock(): suspend CoroutineScope.() -> Unit = {
    signalFlow().collect { signal: SignalValue ->
        onSignal(signal)
    }
}
