package com.jallelor.sdk.core.state3

import android.content.Context
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.capture.CameraInfo
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.events.AnimationDriver
import com.jallelor.sdk.core.events.Camera2
import com.jallelor.sdk.core.events.Diagnostics
import com.jallelor.sdk.core.events.Loading
import com.jallelor.sdk.core.events.Overlay
import com.jallelor.sdk.core.events.Recorder
import com.jallelor.sdk.core.events.SessionState
import com.jallelor.sdk.core.events.SettingsView
import com.jallelor.sdk.core.events.Signer2
import com.jallelor.sdk.core.store.ResponseStore
import com.jallelor.sdk.core.support.SessionHelper
import com.jallelor.sdk.core.util.BaseSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CaptureSession(
    context: Context,
    private val flowHolder: SessionState,
    overlay: Overlay,
    settingsView: SettingsView,
    signer2: Signer2,
    private val frameSender: Camera2,
    diagnostics: Diagnostics,
    cameraInfo: CameraInfo,
    responseStore: ResponseStore,
    animationDriver: AnimationDriver,
    private val stateSink: Recorder,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
): BaseSession(), Abortable {

    /**
     * Each session creates its own helper instance.
     */
    private val helper = SessionHelper()
    /**
     * Stays null until setPendingResult runs; null can also be stored explicitly.
     */
    private var pendingInput: Any? = null

    private fun setPendingResult(nodeState: Any?) {
        pendingInput = nodeState
    }

    // The helpers below forward to the shared dispatcher; the key pair selects the operation.
    private fun scheduleStep(action: Action.TaskWrapper) {
        // The receiver always goes first in the argument array, then the parameters in declaration
        // order; identityHashCode ties each call to this exact instance, unaffected by any equals
        // or hashCode override.
        dispatch(arrayOf<Any?>(this, action), 265593592, -265593582, System.identityHashCode(this))
    }

    /**
     * The Continuation is passed through as the last array element, and whatever dispatch returns
     * goes straight back to the caller.
     */
    private fun startCapture(endState: Canceler, resp: Continuation<Any>): Any? {
        return dispatch(arrayOf<Any?>(this, endState, resp), -622386361, 622386383, System.identityHashCode(this))
    }

    private fun finishCapture(endState: Canceler, resp: Continuation<Any>): Any? {
        return dispatch(arrayOf<Any?>(this, endState, resp), 418268492, -418268457, System.identityHashCode(this))
    }

    private fun processResult(resp1: Loading, loadingState: Continuation<Any>): Any? {
        return dispatch(arrayOf<Any?>(this, resp1, loadingState), -793894515, 793894530, System.identityHashCode(this))
    }

    /**
     * The Double is boxed when placed in the argument array.
     */
    private fun applyScore(startState: Double) {
        dispatch(arrayOf<Any?>(this, startState), -564773256, 564773282, System.identityHashCode(this))
    }

    private fun recoverFromFailure(exception: JalleLorException, r: Continuation<Any>): Any? {
        return dispatch(arrayOf<Any?>(this, exception, r), -1877145139, 1877145150, System.identityHashCode(this))
    }

    private fun retryOperation(exception: JalleLorException, r: Continuation<Any>): Any? {
        // Same argument shape as recoverFromFailure; only the key pair tells the two apart, so
        // each pair must stay together exactly as written.
        return dispatch(arrayOf<Any?>(this, exception, r), -693756042, 693756042, System.identityHashCode(this))
    }

    private fun callbacks() = stateSink

    private fun bindSelf(): Any? {
        return dispatch(arrayOf<Any?>(this), 1514251586, -1514251562, System.identityHashCode(this))
    }

    private fun collectResult(): Any? {
        return dispatch(arrayOf<Any?>(this), -894967869, 894967892, System.identityHashCode(this))
    }

    private fun getSessionConfig() = flowHolder

    private fun getRepository() = helper

    /**
     * Returns the Camera2 held as frameSender.
     */
    private fun getQualityThreshold() = frameSender
}
