package com.jallelor.sdk.core.state3

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.capture.CameraInfo
import com.jallelor.sdk.core.capture.FrameInfo
import com.jallelor.sdk.core.capture.Outcome
import com.jallelor.sdk.core.client1.MessageBuilder
import com.jallelor.sdk.core.e.ConnectionState
import com.jallelor.sdk.core.e.ResponseStore
import com.jallelor.sdk.core.errors.KeyType
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.events.AnimationDriver
import com.jallelor.sdk.core.events.Camera2
import com.jallelor.sdk.core.events.Diagnostics
import com.jallelor.sdk.core.state3.KeyedOutcome
import com.jallelor.sdk.core.events.Overlay
import com.jallelor.sdk.core.events.Recorder
import com.jallelor.sdk.core.events.SessionState
import com.jallelor.sdk.core.events.SettingsView
import com.jallelor.sdk.core.events.Signer2
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.Clock
import com.tinder.StateMachine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * All member work is routed through the static dispatch table, and superclass calls go through
 * private bridges.
 */
class CaptureSession internal constructor(
    private val context: Context,
    private val captureSource: SettingsView,
    private val eventSink: Overlay,
    private val stateSink: Recorder,
    private val flowHolder: SessionState,
    private val responseFlow: ResponseStore<JSONObject>,
    private val repository: MessageBuilder,
    private val frameSender: Camera2,
    private val sessionSettings: Signer2,
    private val clock: Diagnostics,
    private val resultHolder: CameraInfo,
    private val logger: AnimationDriver,
    private val captureSettings: CaptureSettings,
    private val dispatcher: KeyType
) : Abortable, BaseSession(dispatcher) {

    private var pendingOutput: Any? = null
    private var pendingInput: Any? = null

    private val machine: StateMachine<State, AbstractNode, Action>

    // Gives the static dispatch table access to the superclass handler.
    private fun defaultHandleCoroutineException(context: CoroutineContext, e: Throwable) {
        super.handleCoroutineException(context, e)
    }

    companion object {

        // Routes a member call by the index that the two keys encode.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, noise: Int): Any? {
            val notKey1 = key1.inv()
            val notKey2 = key2.inv()
            return when (key1 * 70 + key2 * -68 + ((notKey1 or notKey2 or noise).inv() or (key1 or key2 or noise).inv()) * 69
                    + ((key2 or noise).inv() or ((notKey1 or noise).inv() or (notKey1 or key2).inv())) * -69
                    + (key1 or notKey2).inv() * 69) {
                1 -> processResult(args)
                2 -> retryOperation(args)
                3 -> {
                    val session = args[0] as CaptureSession
                    // Re-enters dispatch with the same three arguments and returns its result
                    // unchanged, which may be COROUTINE_SUSPENDED.
                    val forwarded = arrayOf<Any?>(session, args[1] as ConnectionState, args[2] as Continuation<*>)
                    dispatch(forwarded, 41711161, -41711125, System.identityHashCode(session))
                }
                4 -> {
                    val session = args[0] as CaptureSession
                    val action = args[1] as Action.AwaitFrame
                    @Suppress("UNCHECKED_CAST")
                    val continuation = args[2] as Continuation<Unit>
                    val block: suspend () -> Unit = {
                        suspendCoroutineUninterceptedOrReturn<Any?> {
                            dispatch(arrayOf(session), -894967869, 894967892, System.identityHashCode(session))
                        }
                        dispatch(
                            arrayOf(
                                session,
                                Action.FrameCaptured(
                                    Action.AwaitFrame.dispatch(
                                        arrayOf(action), 470728616, -470728613,
                                        System.identityHashCode(action)
                                    ) as FrameInfo
                                )
                            ),
                            265593592, -265593582, System.identityHashCode(session)
                        )
                    }
                    // Returns COROUTINE_SUSPENDED if the block suspends, otherwise its result. A
                    // suspended block later resumes the given continuation.
                    block.startCoroutineUninterceptedOrReturn(continuation)
                }
                5 -> recoverFromFailure(args)
                6 -> {
                    val session = args[0] as CaptureSession
                    session.resultHolder
                }
                7 -> handleFailure(args)
                8 -> {
                    val session = args[0] as CaptureSession
                    val forwarded = arrayOf<Any?>(session, args[1] as AbstractNode)
                    dispatch(forwarded, 1452299428, -1452299410, System.identityHashCode(session))
                    null
                }
                9 -> stopTimers(args)
                10 -> processCapture(args)
                11 -> handleFailure2(args)
                12 -> finishCapture(args)
                13 -> applyScore(args)
                14 -> startCapture(args)
                15 -> streamFrame(args)
                16 -> {
                    val session = args[0] as CaptureSession
                    session.machine
                }
                17 -> bindSelf(args)
                18 -> dispatchResult(args)
                19 -> {
                    val session = args[0] as CaptureSession
                    @Suppress("UNUSED_VARIABLE")
                    val tag = Clock.dispatch(arrayOf(session), -1006409602, 1006409602, System.currentTimeMillis().toInt()) as String
                    // Fires PhaseChanged(INTEGRATION) on the state machine. Any effect depends on
                    // the machine's current state.
                    session.machine.transition(AbstractNode.PhaseChanged(SessionPhase.INTEGRATION))
                    null
                }
                20 -> {
                    val session = args[0] as CaptureSession
                    val forwarded = arrayOf<Any?>(session, args[1] as Action.AwaitFrame, args[2] as Continuation<*>)
                    dispatch(forwarded, 827957955, -827957951, System.identityHashCode(session))
                }
                21 -> getCallbacks(args)
                22 -> publishState(args)
                23 -> startReporterJob(args)
                24 -> {
                    val session = args[0] as CaptureSession
                    // observeEvents runs in a child coroutine of the session scope, so it ends
                    // when that scope is cancelled.
                    val job: Job = (session as CoroutineScope).launch { session.observeEvents() }
                    if (job === COROUTINE_SUSPENDED) {
                        return job
                    }
                    Unit
                }
                25 -> scheduleStep(args)
                26 -> processFrame(args)
                27 -> enterByteState(args)
                28 -> setPendingResult(args)
                29 -> {
                    val session = args[0] as CaptureSession
                    session.context
                }
                30 -> {
                    val session = args[0] as CaptureSession
                    // Stores args[1] as given, and null is accepted.
                    session.pendingInput = args[1]
                    null
                }
                31 -> getRepository(args)
                32 -> {
                    val session = args[0] as CaptureSession
                    // Shared cleanup runs before the logger, clock, flow holder and capture source
                    // are stopped in this order.
                    dispatch(arrayOf(session), 2129256617, -2129256608, System.identityHashCode(session))
                    session.logger.stop()
                    session.clock.reset()
                    session.flowHolder.close()
                    session.captureSource.stop()
                    null
                }
                33 -> getSessionConfig(args)
                34 -> getQualityThreshold(args)
                35 -> updateState(args)
                36 -> publishResponse(args)
                37 -> {
                    val session = args[0] as CaptureSession
                    val context = args[1] as CoroutineContext
                    val e = args[2] as Throwable
                    // tryEmit does not suspend, so Interrupted goes out from this non-suspending
                    // handler before any cleanup runs.
                    session.flowHolder.eventFlow().tryEmit(KeyedOutcome.Interrupted)
                    // This is the same cleanup step that branch 32 runs first, so the error path
                    // and the stop path share it.
                    dispatch(arrayOf(session), 2129256617, -2129256608, System.identityHashCode(session))
                    // The base handler runs only after the interrupt event and cleanup. The
                    // failure state below is always emitted last.
                    session.defaultHandleCoroutineException(context, e)
                    // The throwable is wrapped with the context as an UnexpectedErrorException
                    // inside a Failure result, then converted to an JalleLor.State.
                    session.stateSink.emitState(
                        Outcome.dispatch(
                            arrayOf<Any?>(SessionResult.Failure(UnexpectedErrorException(session.context, e))),
                            -106194156, 106194167, System.currentTimeMillis().toInt()
                        ) as JalleLor.State
                    )
                    null
                }
                else -> emitErrorEvent(args)
            }
        }
    }
}
