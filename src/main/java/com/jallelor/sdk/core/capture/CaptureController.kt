/*
 * Runs one capture session at a time and publishes its progress as state flows. startSession goes
 * through the mutex-guarded startCapture, which stores the session, publishes Starting and
 * NotStarted, and then posts the portrait capture activity to the main thread. startSession then
 * suspends until stateFlow shows a final state for that same session. setState and setUiState
 * publish only once a session is stored, and setState clears the active flag when a final state
 * arrives, which lets the next capture begin.
 */
package com.jallelor.sdk.core.capture

import android.content.Context
import android.content.Intent
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.CaptureAlreadyActiveException
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.defaults.PortraitOrientation
import com.jallelor.sdk.core.session.SessionManager
import com.jallelor.sdk.core.util.AppHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object CaptureController {

    private val stateMutex = Mutex()
    private val mutableStateFlow =
        MutableStateFlow<SessionState?>(null)
    private val mutableUiStateFlow =
        MutableStateFlow<SessionData?>(null)

    /**
     * Both flows start as null and keep only the latest value, so collectors see just the newest
     * update.
     */
    val stateFlow: StateFlow<SessionState?> = mutableStateFlow.asStateFlow()
    val uiStateFlow: StateFlow<SessionData?> = mutableUiStateFlow.asStateFlow()

    // True while the current session has not reached a final state
    private val captureActive = AtomicBoolean(false)

    var session: JalleLor.Session? = null
        private set

    fun setUiState(uiState: JalleLor.UIState) = handleUiState(uiState)

    fun setState(state: JalleLor.State) = handleState(state)

    fun getCaptureHelper(context: Context): SessionManager = createCaptureHelper(context)

    private fun createCaptureHelper(context: Context): SessionManager =
        SessionManager( context.applicationContext )

    private fun handleUiState(uiState: JalleLor.UIState) {
        session?.let { _session ->
            pushUiState(_session, uiState)
        }
    }

    private fun handleState(state: JalleLor.State) {
        session?.let { _session ->
            pushState(_session, state)
            // Any non-final state marks a capture as active, and a final one clears the flag.
            captureActive.set(!state.isFinal())
        }
    }

    private fun pushUiState(session: JalleLor.Session, uiState: JalleLor.UIState) {
        mutableUiStateFlow.value = SessionData( session, uiState )
    }


    private fun pushState(session: JalleLor.Session, state: JalleLor.State) {
        mutableStateFlow.value = SessionState(session, state)
    }

    /**
     * A session's start: unless another capture is active, shows the capture screen, which runs
     * the capture; returns, calling onDone, once the session has reached a final state.
     */
    suspend fun startSession(context: Context, session: JalleLor.Session, onDone: () -> Unit) {
        startCapture(context, session) {
            AppHelper.postToMainThread {
                context.startActivity(Intent(context, PortraitOrientation::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        // This waits on the session's identity, so an Error pushed for a rejected session also
        // ends the wait, because pushState tags it with that session.
        stateFlow.first { it != null && it.session == session && it.state.isFinal() }
        onDone()
    }

    // Starts a capture unless another one is still active; errors are reported through the state flow
    suspend fun startCapture(context: Context, session: JalleLor.Session, block: () -> Unit ) {
        try {
            stateMutex.withLock {
                if (captureActive.get()) {
                    // The rejected session is not stored and the active flag stays as it is. Only
                    // the error is published.
                    pushState(session, JalleLor.State.Error(CaptureAlreadyActiveException(context)))
                } else {
                    this.session = session
                    setState(JalleLor.State.Starting)
                    setUiState(JalleLor.UIState.NotStarted)
                    // block runs while the lock is held. Here it only posts the activity start, so
                    // the lock is released quickly.
                    block()
                }
            }
        } catch (e: JalleLorException) {
            e.printStackTrace()
            // A JalleLorException thrown while the lock is held is published for this session
            // instead of reaching the caller.
            pushState(session, JalleLor.State.Error(e))
        }
    }

}
