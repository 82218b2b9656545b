/*
 * Holds one scan session, which is rebuilt whenever the camera or configuration flow emits once
 * both have produced a non-null value. It forwards incoming session messages to that session and
 * answers the label, preview, duration and frame-analysis calls by delegating to it, returning
 * null until a session exists. A light sensor is registered on construction, supplies confidence
 * and is unregistered in doStop. Coroutine failures are emitted as a lighting model error outcome
 * before default handling.
 */
package com.jallelor.sdk.core.flow3

import android.content.Context
import android.graphics.Bitmap
import com.jallelor.sdk.core.analysis.ScanSession
import com.jallelor.sdk.core.analysis.ScanSessionFactory
import com.jallelor.sdk.core.camera.CameraApi
import com.jallelor.sdk.core.capture.ScoreHolder
import com.jallelor.sdk.core.config.ConfigProvider
import com.jallelor.sdk.core.crypto2.SessionState
import com.jallelor.sdk.core.display.CameraDevice
import com.jallelor.sdk.core.events.Outcome
import com.jallelor.sdk.core.events.PropertySessionManager
import com.jallelor.sdk.core.events.SessionMessage
import com.jallelor.sdk.core.face.Face
import com.jallelor.sdk.core.sensor.LightSensor
import com.jallelor.sdk.core.util.BaseSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class ScanSessionManager private constructor(
    private val context: Context,
    private val configFlow: StateFlow<ConfigProvider?>,
    private val outcomeFlow: MutableSharedFlow<Outcome>,
    private val cameraFlow: StateFlow<CameraApi?>,
    private val messageFlow: SharedFlow<SessionMessage>,
    private val cameraDevice: CameraDevice,
    private val clock: SessionClock,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : PropertySessionManager, BaseSession(dispatcher) {

    private val lightSensor = LightSensor(context)
    private val scopeLauncher: ScopeLauncher = ScopeLauncher(this)
    private var scanSession: ScanSession? = null

    init {
        // After both flows have emitted, combine fires on each later emission of either one, so a
        // new camera or config replaces the session.
        launch {
            // Rebuild the session once both a camera and a configuration are available.
            cameraFlow.filterNotNull()
                .combine(configFlow.filterNotNull()) { _, _ -> }
                .collect { createSession() }
        }
        launch {
            // Messages that arrive while scanSession is null are dropped, not queued.
            messageFlow.collect { message ->
                scanSession?.onMessage(message)
            }
        }
        lightSensor.registerListener()
    }

    private fun createSession() {
        // The current values are reread here; if either has become null since combine fired, the
        // previous session stays.
        val camera = cameraFlow.value ?: return
        val configProvider = configFlow.value ?: return
        scanSession = ScanSessionFactory(
            context,
            camera,
            configProvider.config,
            scopeLauncher,
            ScoreHolder(cameraDevice),
            clock
        )
    }

    override fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        // tryEmit does not suspend, so the outcome is lost if the flow cannot take it immediately.
        outcomeFlow.tryEmit(Outcome.LightingModelError(exception))
        super.handleCoroutineException(context, exception)
    }

    override val label: String?
        get() = scanSession?.label()

    override val preview: Bitmap?
        get() = scanSession?.preview()

    override val duration: Double?
        get() = scanSession?.duration()

    /**
     * This comes from the light sensor, not the session, so it has a value even before any session
     * exists.
     */
    override val confidence: Float
        get() = lightSensor.lightLevel()

    override fun analyzeFrame(bitmap: Bitmap, rect: Face): SessionState? =
        scanSession?.analyze(bitmap, rect)

    /**
     * Only the sensor is released here; the session reference is left in place.
     */
    override fun doStop() {
        lightSensor.unregisterListener()
    }
}
