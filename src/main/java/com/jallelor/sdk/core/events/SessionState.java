/*
 * Gathers the observable state of a capture session into kotlinx coroutine flows that producers
 * and collectors share. The MutableStateFlow getters each keep one current value, which a new
 * collector gets at once; these cover the message text, phases, preview size, counts, latest
 * frames and context. The MutableSharedFlow getters carry streams such as frames, detections,
 * capture requests, surfaces, pages and results, and they expose no single current value. The
 * getters return the mutable flows themselves, so any holder can emit into them and change what
 * every other collector sees.
 */
package com.jallelor.sdk.core.events;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Size;

import com.jallelor.sdk.core.camera.CaptureRequest2;
import com.jallelor.sdk.core.camera.Context2;
import com.jallelor.sdk.core.capture.SessionPhase;
import com.jallelor.sdk.core.capture.UiPhase;
import com.jallelor.sdk.core.codec3.CodecSelector;
import com.jallelor.sdk.core.face.Face;
import com.jallelor.sdk.core.flow3.Frame;
import com.jallelor.sdk.core.events.FrameImage;
import com.jallelor.sdk.core.events.SessionMessage;
import com.jallelor.sdk.core.process.ProcessDefinition;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface SessionState {
    MutableStateFlow<String> getMessage();

    MutableStateFlow<UiPhase> getCaptureState();

    MutableStateFlow<UiPhase> getUploadState();

    MutableStateFlow<SessionPhase> getSessionPhase();

    MutableStateFlow<SensorTypes> getSessionStatus();

    MutableStateFlow<FlowEvent.State> getFlowState();

    MutableStateFlow<CaptureEvents.Token> getUiEvent();

    MutableStateFlow<String> getToken();

    MutableStateFlow<Size> getPreviewSize();

    MutableStateFlow<Integer> getFrameCount();

    MutableStateFlow<String> getSessionId();

    MutableStateFlow<FrameImage> getResult();

    MutableStateFlow<Long> getElapsedTime();

    MutableStateFlow<Bitmap> getFrame();

    /**
     * Unlike getMessage, this is a SharedFlow of strings, so each message is delivered as an event
     * rather than kept as the current value.
     */
    MutableSharedFlow<String> getMessages();

    /**
     * Despite its predicate-style name, this returns a flow; StateFlow drops an emit equal to its
     * current value, so setting the same flag twice reaches collectors once.
     */
    MutableStateFlow<Boolean> isFaceDetected();

    MutableStateFlow<Bitmap> getLastFrame();

    MutableSharedFlow<SurfaceTexture> getSurfaces();

    MutableStateFlow<Boolean> isRecording();

    MutableSharedFlow<FrameEncoded> getEvents();

    MutableSharedFlow<OperationResult> getOperationResults();

    MutableSharedFlow<FlowEvent2> getFlowEvents();

    MutableSharedFlow<Face> getDetections();

    MutableSharedFlow<SessionMessage> getSessionMessages();

    MutableSharedFlow<Wrapper> getWrappers();

    MutableSharedFlow<CameraEvent> getCameraEvents();

    MutableStateFlow<Size> getPreviewInfo();

    MutableSharedFlow<Integer> getProgressEvents();

    MutableStateFlow<Context2> getContext();

    MutableStateFlow<ProcessDefinition> getProcessDefinition();

    MutableStateFlow<CodecSelector> getCodecSelector();

    MutableStateFlow<Integer> getCount();

    MutableSharedFlow<Outcome> getOutcomes();

    MutableSharedFlow<CaptureRequest2> getCaptureRequests();

    MutableSharedFlow<Message> getMessageEvents();

    MutableSharedFlow<Page> getPages();

    MutableSharedFlow<CaptureEvents.Event2> getEvents2();

    MutableSharedFlow<CaptureEvents.Event3> getEvents3();

    MutableSharedFlow<CaptureEvents.ActionType> getActionTypes();

    MutableSharedFlow<Result2> getResults2();

    MutableSharedFlow<FlowEvent.SignalValue> getSignalValues();

    MutableSharedFlow<FlowEvent.Event2> getFlowEvents2();

    MutableSharedFlow<UiState> getUiStates();

    MutableSharedFlow<Result> getResults();

    MutableSharedFlow<Frame> getFrames();

    /**
     * The only member here that does not return a flow.
     */
    void reset();
}
