/*
 * Holds a capture session's shared state as Kotlin flows so that producers and collectors
 * elsewhere can communicate without referencing each other. State flows hold one current value
 * that any new collector reads at once. Shared flows carry event streams that, except for
 * uiStates, replay nothing to new collectors. Every shared flow drops its oldest item on overflow,
 * so tryEmit never suspends and never reports failure. reset is the only method, and it sends a
 * null surface.
 */
package com.jallelor.sdk.core.flow3

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.core.camera.CameraApi
import com.jallelor.sdk.core.camera.CaptureRequest2
import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.camera.ScreenOrientation
import com.jallelor.sdk.core.codec3.CodecSelector
import com.jallelor.sdk.core.config.ConfigProvider
import com.jallelor.sdk.core.face.Face
import com.jallelor.sdk.core.events.CameraEvent
import com.jallelor.sdk.core.events.FlowEvent2
import com.jallelor.sdk.core.events.FrameEncoded
import com.jallelor.sdk.core.events.FrameImage
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.OperationResult
import com.jallelor.sdk.core.events.Outcome
import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.events.Result2
import com.jallelor.sdk.core.events.SessionMessage
import com.jallelor.sdk.core.events.SessionState
import com.jallelor.sdk.core.events.UiState
import com.jallelor.sdk.core.events.Wrapper
import com.jallelor.sdk.core.events.ActionType
import com.jallelor.sdk.core.events.capture.Done
import com.jallelor.sdk.core.events.Token
import com.jallelor.sdk.core.events.SignalValue
import kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implements each SessionState member as a mutable flow, so anything holding the store can both
 * emit and collect.
 */
class FlowStore : SessionState {
    override val cameraApi = MutableStateFlow<CameraApi?>(null)
    override val frameSize = MutableStateFlow<Size?>(null)
    override val sessionId = MutableStateFlow<Int?>(null)

    /**
     * With no replay, an emission made while no collector is subscribed is lost. With a slow
     * collector, at most three items wait, and a fourth emission discards the oldest waiting item.
     */
    override val resultEvents = MutableSharedFlow<Result>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    /**
     * New collectors first receive up to the last six states. Replay plus extra gives twelve
     * slots, so for example a thirteenth pending state pushes out the oldest one.
     */
    override val uiStates = MutableSharedFlow<UiState>(replay = 6, extraBufferCapacity = 6, onBufferOverflow = DROP_OLDEST)
    /**
     * Up to twelve frames can wait for a slow collector before the oldest is discarded.
     */
    override val frames = MutableSharedFlow<Frame>(extraBufferCapacity = 12, onBufferOverflow = DROP_OLDEST)
    override val signalValues = MutableSharedFlow<SignalValue>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    override val flowEvents = MutableSharedFlow<com.jallelor.sdk.core.events.Event2>(extraBufferCapacity = 12, onBufferOverflow = DROP_OLDEST)
    override val captureEvents = MutableSharedFlow<com.jallelor.sdk.core.events.Event2>(extraBufferCapacity = 10, onBufferOverflow = DROP_OLDEST)
    override val doneEvents = MutableSharedFlow<Done>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    override val actionTypes = MutableSharedFlow<ActionType>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    override val secondaryResults = MutableSharedFlow<Result2>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    override val sessionMessages = MutableSharedFlow<SessionMessage>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    override val captureRequests = MutableSharedFlow<CaptureRequest2>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    override val cameraEvents = MutableSharedFlow<CameraEvent>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    override val outcomes = MutableSharedFlow<Outcome>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    override val wrappers = MutableSharedFlow<Wrapper>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    /**
     * Holds up to 42 undelivered messages, more than most streams here, before the oldest is
     * discarded.
     */
    override val messageEvents = MutableSharedFlow<Message>(extraBufferCapacity = 42, onBufferOverflow = DROP_OLDEST)
    override val events = MutableSharedFlow<FrameEncoded>(extraBufferCapacity = 42, onBufferOverflow = DROP_OLDEST)
    override val operationResults = MutableSharedFlow<OperationResult>(extraBufferCapacity = 3, onBufferOverflow = DROP_OLDEST)
    override val flowUpdates = MutableSharedFlow<FlowEvent2>(extraBufferCapacity = 36, onBufferOverflow = DROP_OLDEST)
    override val pages = MutableSharedFlow<Page>(extraBufferCapacity = 10, onBufferOverflow = DROP_OLDEST)
    /**
     * With capacity one, a slow collector receives only the newest pending detection, because each
     * new emission replaces the one still waiting.
     */
    override val detections = MutableSharedFlow<Face>(extraBufferCapacity = 1, onBufferOverflow = DROP_OLDEST)
    override val messages = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = DROP_OLDEST)
    /**
     * Nullable so that reset can signal that there is no surface.
     */
    override val surfaces = MutableSharedFlow<SurfaceTexture?>(extraBufferCapacity = 1, onBufferOverflow = DROP_OLDEST)

    /**
     * A state flow skips assigning a value equal to its current one, so collectors see only
     * changes, and rapid updates can be conflated to the latest value.
     */
    override val isRecording = MutableStateFlow(false)
    override val isFaceMaskDetected = MutableStateFlow<Boolean?>(null)
    override val lastFrame = MutableStateFlow<Bitmap?>(null)
    /**
     * Starts with an empty quality set, so collectors never have to handle null.
     */
    override val sessionStatus = MutableStateFlow<Quality2>(Quality2(quality = emptySet()))
    /**
     * Collectors read 10_000 until the first update is assigned.
     */
    override val elapsedTime = MutableStateFlow(10_000L)
    override val token = MutableStateFlow<String?>(null)
    override val frame = MutableStateFlow<Bitmap?>(null)
    override val result = MutableStateFlow<FrameImage?>(null)
    override val flowState = MutableStateFlow<com.jallelor.sdk.core.events.Outcome?>(null)
    override val uiEvent = MutableStateFlow<Token?>(null)
    override val captureState = MutableStateFlow<ScreenOrientation?>(null)
    override val count = MutableStateFlow<Int?>(null)
    override val uploadState = MutableStateFlow<ScreenOrientation?>(null)
    override val message = MutableStateFlow("")

    // A state flow handed out as a shared flow, so it starts out holding null.
    override val progressEvents: MutableSharedFlow<Int?> = MutableStateFlow<Int?>(null)
    /**
     * Each of these starts as null until a producer assigns it, so collectors must handle the
     * unset case.
     */
    override val previewSize = MutableStateFlow<Size?>(null)
    override val previewInfo = MutableStateFlow<CodecSelector?>(null)
    override val text = MutableStateFlow<String?>(null)
    override val config = MutableStateFlow<ConfigProvider?>(null)
    override val cameraContext = MutableStateFlow<Context2?>(null)

    // Pushes an empty surface to the surface collectors.
    override fun reset() {
        // The buffer size is one and overflow drops the oldest, so this replaces any texture still
        // waiting for a slow collector. With no active collector and no replay, the null is not
        // delivered to anyone.
        surfaces.tryEmit(null)
    }
}
