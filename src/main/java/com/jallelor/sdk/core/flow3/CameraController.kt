/*
 * Builds a camera through CameraFactory and links it to a set of flows. Construction picks lenses
 * from the configured facing and publishes the camera's preview sizes, status and state. It also
 * starts collecting surface textures, so each texture is bound to the camera as it arrives.
 * Listener errors and uncaught coroutine failures are both wrapped in CameraException and emitted
 * on errorFlow. On stop, the stored texture is released inside camera.whenReady.
 */
package com.jallelor.sdk.core.flow3

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.core.view.Buffer
import com.jallelor.sdk.core.camera.Camera
import com.jallelor.sdk.core.camera.CameraApi
import com.jallelor.sdk.core.camera.CameraFactory
import com.jallelor.sdk.core.camera.CameraState
import com.jallelor.sdk.core.camera.CaptureRequest2
import com.jallelor.sdk.core.camera.LensFacing
import com.jallelor.sdk.core.capture.ScoreHolder
import com.jallelor.sdk.core.display.CameraDevice
import com.jallelor.sdk.core.events.CameraEvent
import com.jallelor.sdk.core.events.Outcome
import com.jallelor.sdk.core.events.Overlay
import com.jallelor.sdk.core.events.SessionMessage
import com.jallelor.sdk.core.pipeline.CameraCallbacks
import com.jallelor.sdk.core.util.BaseSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlin.coroutines.CoroutineContext

class CameraController private constructor(
    private val context:         Context,
    private val cameraStateFlow: MutableStateFlow<CameraState>,
    private val previewSizeFlow: MutableStateFlow<Size>,
    private val eventFlow:       SharedFlow<Outcome>,
    private val errorFlow:       MutableSharedFlow<CameraEvent>,
    private val signalFlow:      MutableSharedFlow<CaptureRequest2>,
    private val frameSource:     CameraCallbacks,
    private val statusFlow:      MutableStateFlow<CameraApi>,
    private val textureFlow:     SharedFlow<SurfaceTexture>,
    private val resultFlow:      MutableSharedFlow<SessionMessage>,
    config:                      RequestOptions.RequestConfig,
    device:                      CameraDevice,
    dispatcher:                  CoroutineDispatcher = Dispatchers.Default,
) : BaseSession(dispatcher), Overlay {

    private val holder   = Buffer()
    /**
     * Passed to the factory as the camera's listener, so the camera's error reports reach
     * errorFlow.
     */
    private val callback = EventRelay()
    /**
     * Holds the latest texture from textureFlow; the collector sets it and doStop clears it.
     */
    private var surfaceTexture: SurfaceTexture? = null

    /**
     * Initializers and init blocks run in textual order, so this is built before the texture
     * collector is launched and the second init block reads it.
     */
    private val camera: Camera =
        CameraFactory(
            device    = device,
            callback  = callback,
            authority = ScoreHolder(device),
            lenses    = *when (config.facing) {
                // A FRONT facing offers only the front lens. Any other facing, such as BACK,
                // spreads EXTERNAL then BACK into the vararg in that order.
                RequestOptions.Facing.FRONT ->
                    arrayOf(LensFacing.FRONT)

                else -> arrayOf(
                    LensFacing.EXTERNAL,
                    LensFacing.BACK,
                )
            }
        ).build(context)

    init {
        launch {
            // Each new texture overwrites the stored one before it is bound, so doStop releases
            // only the texture held at that moment.
            textureFlow.collect { texture ->
                surfaceTexture = texture
                attachTexture(texture)
            }
        }
    }

    init {
        frameSource.setPreviewSizes(camera.previewSizes)
        frameSource.setCallback    (camera.status)
        // tryEmit on a MutableStateFlow always succeeds and simply replaces the current value.
        statusFlow    .tryEmit(camera.status)
        cameraStateFlow.tryEmit(camera.state)
        // Keeps a collector on eventFlow for as long as this coroutine runs, discarding every
        // value.
        launch { eventFlow.collect { } }
    }

    override fun doStop() {
        camera.whenReady {
            // failures while releasing the texture are ignored
            try {
                surfaceTexture?.release()
                // Clearing the field after release means a later stop finds null and the safe call
                // does nothing.
                surfaceTexture = null
            } catch (e: Exception) {
            }
        }
    }

    private fun attachTexture(texture: SurfaceTexture) {
        camera.bindTexture(texture)
    }

    override fun handleCoroutineException(ctx: CoroutineContext, th: Throwable) {
        // tryEmit never suspends; if the shared flow's buffer is full, the event is dropped
        // instead of waiting.
        errorFlow.tryEmit(CameraEvent.CameraErrorEvent(CameraException(context, th)))
        super .handleCoroutineException(ctx, th)
    }

    /**
     * Only errors are forwarded; flag and sensor-type changes are accepted and ignored.
     */
    private inner class EventRelay : Camera.EventListener {
        override fun onFlagChanged(flag: Boolean) {
        }

        override fun onError(th: Exception) = respondTo(th)
        override fun onSensorTypesChanged(j: Short) {
        }

        private infix fun respondTo(th: Exception) {
            // Uses the same CameraException wrapping as handleCoroutineException, so errorFlow
            // carries one error type from both sources.
            errorFlow.tryEmit(CameraEvent.CameraErrorEvent(CameraException(context, th)))
        }
    }
}
