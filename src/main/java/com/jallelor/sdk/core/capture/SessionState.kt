package com.jallelor.sdk.core.capture

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.flow3.SessionImpl

/** A state of the session whose capture [CaptureController] holds. */
class SessionState(val session: JalleLor.Session, val state: JalleLor.State) {
    /** The state, if it is of the session built with [options] (a session's options are its own), else null. */
    fun toState(options: JalleLor.Options): JalleLor.State? =
        state.takeIf { (session as? SessionImpl)?.options === options }
}
