package com.jallelor.sdk.core.state3

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.ServerException
import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.SessionState
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.sessionTag
import kotlinx.coroutines.launch

class CaptureSession(
    private val flowHolder: SessionState
) : BaseSession(), Abortable {

    // Server errors are not published here; any other error moves the connection to Error first
    private suspend fun emitError(e: JalleLorException) {
        sessionTag(this)
        if (e is ServerException) {
            return
        }
        updateConnectionState(ConnectionState.Error)
        flowHolder.eventFlow().emit(Message.Failure(e))
    }

    private fun startReporterJob() {
        launch {
            do {
                // Runs at least once, then repeats until canReport turns true; the launch lets the
                // caller return without waiting.
                doReporter()
            } while (!canReport)
        }
    }

    private fun dispatchResult(node: AbstractNode) {
        // Only WrappedValue nodes are handled; any other node is ignored.
        if (node is AbstractNode.WrappedValue) {
            launch { doWrapped(node) }
        }
    }
}
