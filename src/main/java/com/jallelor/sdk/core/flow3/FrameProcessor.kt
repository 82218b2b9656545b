/*
 * Turns camera capture requests into bitmaps, runs face detection on them and passes each bitmap
 * to a subclass's analyzeBitmap. handleFrame is the entry point: it counts calls, checks the
 * sequence number and the gate, then launches createProcessedFrame in the background. Face results
 * go to frameEvents, and JalleLorException failures go to errorEvents. Uncaught coroutine
 * throwables are also reported to errorEvents. screenOrientation must be set before frames can be
 * processed, and a progress value of 100 resets the frame timing in config for TimerConfig
 * subclasses.
 */
package com.jallelor.sdk.core.flow3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.camera.CaptureRequest2
import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.camera.ScreenOrientation
import com.jallelor.sdk.core.capture.FrameBuffer
import com.jallelor.sdk.core.config.ConfigProvider
import com.jallelor.sdk.core.events.Analyzer
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.ProcessorContract
import com.jallelor.sdk.core.events.Result2
import com.jallelor.sdk.core.face.Face
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.BitmapOps
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Base frame processor.
 */
internal abstract class FrameProcessor(
    private val context: Context,
    internal val config: Context2,
    /**
     * Decides whether frames are processed.
     */
    private val gate: ConfigProvider,
    private val detector: Analyzer,
    private val progress: StateFlow<Int?>,
    private val errorEvents: MutableSharedFlow<Result2>,
    internal val stateEvents: MutableSharedFlow<Message>,
    private val frameEvents: MutableSharedFlow<Face>,
    internal val currentBitmap: MutableStateFlow<Bitmap?>,
    dispatcher: CoroutineDispatcher,
) : BaseSession(dispatcher), ProcessorContract {

    /**
     * Counts every call to handleFrame, including frames that are then skipped; nothing in this
     * class resets it.
     */
    private var frameSequenceNumber = 0
    internal var screenOrientation: ScreenOrientation? = null
    private val buffer = FrameBuffer()

    init {
        launch {
            progress.filterNotNull().collect { progress ->
                if (progress == 100) {
                    // Applies only when the concrete subclass also implements TimerConfig; null
                    // progress is filtered out and values other than 100 change nothing, while
                    // repeated 100s just rewrite the same constants.
                    if (this@FrameProcessor is TimerConfig) {
                        config.frameRate = TimerConfig.FRAME_RATE
                        config.interval = TimerConfig.INTERVAL
                        config.snapshotQuality = TimerConfig.SNAPSHOT_QUALITY
                    }
                }
            }
        }
    }

    protected fun obtainBuffer() = buffer

    /**
     * Counts the provided frame and, if it is the expected one and the gate
     * allows it, processes it in the background.
     */
    protected fun handleFrame(request: CaptureRequest2, sequenceNumber: Int) {
        // Incremented before the check, so a frame is processed only if the caller's number
        // matches the call count; for example, on the fifth call the counter becomes 5 and only
        // sequenceNumber 5 passes.
        frameSequenceNumber++
        // Wait for the next frame if we have skipped this one.
        if (frameSequenceNumber != sequenceNumber) return
        // Skip this frame if not decided otherwise
        if (!gate.shouldProcessFrame()) {
            return
        }
        // Runs asynchronously, so handleFrame returns at once and the ProcessedFrame result is
        // dropped here.
        launch { createProcessedFrame(request) }
    }

    /**
     * Runs procedures for frames and returns a processed frame.
     */
    protected suspend fun createProcessedFrame(request: CaptureRequest2): ProcessedFrame? {
        // Frames arriving before an orientation is known are dropped silently, with no error
        // emitted.
        val orientation = screenOrientation ?: return null

        // Convert the frame to a bitmap.
        val bitmap = BitmapOps.toBitmap(
            request.prepareImage(getStatusCode()),
            orientation,
        )
            ?: run {
                emitError(
                    UnexpectedErrorException(context, "Bitmap can not be null")
                )
                return null
            }

        // Detect a face, which may return null.
        val detectionResult = detector.detectFace(bitmap)

        // Emitted in its own coroutine so analysis does not wait on frameEvents subscribers; a
        // null detection emits nothing.
        launch { detectionResult?.let { frameEvents.emit(it) } }

        // Only JalleLorException is reported here and processing continues. Any other throwable
        // propagates to the caller.
        try {
            // Analyze bitmap.
            analyzeBitmap(request, bitmap, detectionResult)
        } catch (e: JalleLorException) {
            e.printStackTrace()
            emitError(e)
        }

        // Returned even when analysis reported an error; a 640x480 bitmap gives Rect(0, 0, 640,
        // 480).
        return ProcessedFrame(
            faceFeature = detectionResult,
            bitmapBoundsRect = Rect(0, 0, bitmap.width, bitmap.height),
        )
    }

    protected suspend fun emitError(error: JalleLorException) {
        errorEvents.emit(Result2.Failure(error))
    }

    protected abstract suspend fun analyzeBitmap(
        request: CaptureRequest2,
        bitmap: Bitmap,
        detectionResult: Face?,
    )

    override fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
        // tryEmit does not suspend, so the report is lost if errorEvents has no room for it.
        errorEvents.tryEmit(
            Result2.Failure(
                UnexpectedErrorException(
                    this.context,
                    throwable
                )
            )
        )
        super.handleCoroutineException(context, throwable)
    }

    internal data class ProcessedFrame(
        val faceFeature: Face?,
        val bitmapBoundsRect: Rect,
    )
}
