/*
 * Wraps one capture session: it maps the shared session-data and state flows into public UI state
 * and state using the token, environment and options, and hands itself once to a launcher. start()
 * may run only once; it runs the launcher under its own Job, and the launcher's finish callback
 * cancels that job and then the session. cancel() marks a still-running capture of this session as
 * Canceled; equality goes by a random per-instance UUID.
 */
package com.jallelor.sdk.core.flow3

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.SessionCannotBeStartedTwiceException
import com.jallelor.sdk.core.capture.CaptureController
import com.jallelor.sdk.core.capture.DeviceInfo
import com.jallelor.sdk.core.capture.SessionData
import com.jallelor.sdk.core.capture.SessionState
import com.jallelor.sdk.core.contract.SessionFactory
import com.jallelor.sdk.core.util.BaseSession
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class SessionImpl(
    val params: SessionFactory,
    val options: JalleLor.Options,
    override val baseUrl: String,
    override val token: String,
    val environment: DeviceInfo = DeviceInfo(),
    private val stateFlow: StateFlow<SessionState?>,
    private val uiStateFlow: StateFlow<SessionData?>,
    private val launcher: suspend (Context, JalleLor.Session, () -> Unit) -> Unit,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseSession(dispatcher), JalleLor.Session {
  /**
   * Set before launching, so a second start() throws even if the first launch has not yet run.
   */
  private var started = false

  override val uuid: UUID = UUID.randomUUID()

  override val uiState: StateFlow<JalleLor.UIState>
    get() {
      // Each read builds a new flow, shared eagerly in this session's scope; nulls are dropped,
      // and it reads NotStarted until the first value is mapped.
      return uiStateFlow
          .filterNotNull()
          .map { it.toUIState(token, environment) }
          .filterIsInstance<JalleLor.UIState>()
          .stateIn(this, SharingStarted.Eagerly, JalleLor.UIState.NotStarted)
    }

  override val state: StateFlow<JalleLor.State>
    get() {
      // It has the same shape as uiState, but reads Starting until the first non-null state is
      // mapped with options.
      return stateFlow
          .filterNotNull()
          .map { it.toState(options) }
          .filterIsInstance<JalleLor.State>()
          .stateIn(this, SharingStarted.Eagerly, JalleLor.State.Starting)
    }

  @Throws(SessionCannotBeStartedTwiceException::class)
  override fun start() {
    if (started) {
      throw SessionCannotBeStartedTwiceException(params.context)
    }
    started = true

    val job = Job()
    launch(job) {
      // The callback cancels the launcher's job first, then ends the session through stopEngine.
      launcher(params.context, this@SessionImpl) {
        job.cancel()
        stopEngine()
      }
    }
  }

  private fun stopEngine() {
    // This calls the session's own cancel() override, not the scope's, from a new coroutine.
    launch { this@SessionImpl.cancel() }
  }

  override fun equals(other: Any?) =
      this === other || (other != null && javaClass == other.javaClass && uuid == (other as SessionImpl).uuid)

  /**
   * Matches equals, since two instances are equal only when their UUIDs match.
   */
  override fun hashCode() = uuid.hashCode()

  override fun cancel() {
    // A running capture of this session ends as Canceled, and its capture screen closes on that;
    // once the session has a final state, cancel() changes nothing.
    val current = CaptureController.stateFlow.value
    if (current != null && current.session == this && !current.state.isFinal()) {
      CaptureController.setState(JalleLor.State.Canceled)
    }
  }
}
