package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.events.Recorder
import com.jallelor.sdk.core.capture.CaptureController

// Forwards every SDK state and UI state change to the shared broadcaster.
class StateDispatcher : Recorder {

    /**
     * Holds no state, so UI and SDK states need no ordering here.
     */
    override fun onUiState(newUiState: JalleLor.UIState) {
        CaptureController.setUiState(newUiState)
    }

    /**
     * Repeated states are not filtered here; each one reaches the broadcaster.
     */
    override fun onState(newState: JalleLor.State) {
        CaptureController.setState(newState)
    }
}
