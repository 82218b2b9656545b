package com.jallelor.sdk.core.hooks

import com.jallelor.sdk.core.state.StartTimer

/** What happens to a session's timer when the session starts. */
object SessionSourceHooks {
    fun onStart(sessionSource: StartTimer) {
        sessionSource.start()
    }
}
