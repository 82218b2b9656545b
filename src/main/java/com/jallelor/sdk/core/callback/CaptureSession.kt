/*
 * Passes motion readings from a client to one listener, capped by a request limiter. configure
 * sets up the limiter, listener and client and publishes the timeout, then reads once and again on
 * every page from events. applyResult sends an outside state through the same capped path. Both
 * paths hold one mutex, so listener calls and limiter counts never interleave.
 */
package com.jallelor.sdk.core.callback

import com.jallelor.sdk.core.callback.Client.MotionData
import com.jallelor.sdk.core.callback.Client.MotionState
import com.jallelor.sdk.core.events.CameraHandle
import com.jallelor.sdk.core.factory.ClientFactory
import com.jallelor.sdk.core.factory.ClientFactoryImpl
import com.jallelor.sdk.core.flow3.Page
import com.jallelor.sdk.core.util.BaseSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CaptureSession(
    @JvmField var config: com.jallelor.sdk.core.events.CaptureSession,
    internal val events: SharedFlow<Page>,
    private val timeoutFlow: MutableStateFlow<Long>,
    private val sessionStore: ClientFactory = ClientFactoryImpl(),
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseSession(dispatcher), CameraHandle {

    private var startJob: Job? = null
    private var eventJob: Job? = null
    internal var currentSession: Client? = null
    private var listener: ((MotionData) -> Unit)? = null
    private var startVal: RequestLimiter? = null
    internal val lock = Mutex()

    override fun onStart() {
        restartImpl()
    }

    override fun onStop() {
        stopImpl()
    }

    override fun configure(startParams: FlowValue, listener: (MotionData) -> Unit) {
        startImpl(startParams, listener)
    }

    override fun applyResult(state: MotionState) {
        applyResultImpl(state)
    }

    private fun startImpl(startParams: FlowValue, listener: (MotionData) -> Unit) {
        // A new limiter on each configure restarts the count, so every configuration gets its own
        // maxCount.
        startVal = RequestLimiter(startParams.maxCount)
        this.listener = listener
        currentSession = sessionStore.createClient(startParams)
        // the timeout is emitted in milliseconds
        timeoutFlow.tryEmit(1000 * startParams.timeout.toLong())
        // Cancelling the previous collector first keeps a repeated configure from leaving two
        // subscriptions on events.
        startJob?.cancel()
        startJob = launch { events.collect { collectImpl() } }
        eventJob = launch { collectImpl() }
    }

    // stops the running jobs before launching again
    private fun restartImpl() {
        stopImpl()
        // The read is launched at once rather than waiting for the next page.
        launch { collectImpl() }
    }

    private fun stopImpl() {
        startJob?.cancel()
        eventJob?.cancel()
        config.stop()
    }

    private suspend fun collectImpl() {
        lock.withLock {
            // Nothing is read until configure has created a client.
            currentSession?.let { client ->
                notifyStateImpl(client.readMotion())
            }
        }
    }

    // the listener is only called while the limiter still allows it
    private fun notifyStateImpl(data: MotionData) {
        val limiter = startVal
        // The check and the increment happen under the caller's lock, so two deliveries cannot
        // both pass the last free slot.
        if (limiter != null && !limiter.isLimitReached()) {
            listener?.invoke(data)
            limiter.increment()
        }
    }

    private fun applyResultImpl(state: MotionState) {
        // withLock suspends, so it runs in a launched coroutine, and applyResult returns before
        // the listener is called.
        launch { lock.withLock { notifyStateImpl(state.data) } }
    }
}
