package com.jallelor.sdk.core.capture

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.flow3.SessionImpl

/** A UI state of the session whose capture [CaptureController] holds. */
class SessionData(val session: JalleLor.Session, val uiState: JalleLor.UIState) {
    /** The UI state, if it is of the session with this token and device info (each session has its own), else null. */
    fun toUIState(token: String, environment: DeviceInfo): JalleLor.UIState? =
        uiState.takeIf { session.token == token && (session as? SessionImpl)?.environment === environment }
}
