/*
 * Runs one capture session on a coroutine scope that BaseSession supplies. Construction resolves
 * and starts helper objects through reflection and launches collectors on flowHolder's flows.
 * Public start, cancel, doStop and coroutine-failure handling each pack their receiver and
 * arguments into an array and pass it to the companion's dispatch, which adds its first two
 * integer keys to choose a numbered case. Those cases sign and stream frames through frameSender,
 * turn capture outcomes into JalleLor.State values on stateSink, emit responses and messages
 * through flowHolder, and drive a Tinder state machine. The nested Action classes route equals,
 * hashCode, toString and getException the same way through their own companion tables, and those
 * tables also advance pairs of rolling counters.
 */
package com.jallelor.sdk.core.state3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.ServerException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.capture.CameraInfo
import com.jallelor.sdk.core.capture.ClassResolver
import com.jallelor.sdk.core.capture.Encoding
import com.jallelor.sdk.core.capture.FrameInfo
import com.jallelor.sdk.core.capture.Outcome
import com.jallelor.sdk.core.capture.ProtoConverter
import com.jallelor.sdk.core.client1.MessageBuilder
import com.jallelor.sdk.core.config.Settings
import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.connection.ResponseStore
import com.jallelor.sdk.core.device.ConfigProvider
import com.jallelor.sdk.core.device.DeviceCapability
import com.jallelor.sdk.core.device.OperationType
import com.jallelor.sdk.core.device.Operations
import com.jallelor.sdk.core.errors.KeyType
import com.jallelor.sdk.core.errors.WrappedException
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.events.AnimationDriver
import com.jallelor.sdk.core.events.Camera2
import com.jallelor.sdk.core.events.Diagnostics
import com.jallelor.sdk.core.events.FrameImage
import com.jallelor.sdk.core.events.Holder
import com.jallelor.sdk.core.events.Loading
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.MessageHub
import com.jallelor.sdk.core.events.Overlay
import com.jallelor.sdk.core.events.Recorder
import com.jallelor.sdk.core.events.SessionState
import com.jallelor.sdk.core.events.SettingsView
import com.jallelor.sdk.core.events.Signer2
import com.jallelor.sdk.core.events.StatePublisher
import com.jallelor.sdk.core.events.Ticker
import com.jallelor.sdk.core.events.Watchdog
import com.jallelor.sdk.core.logging.Logger
import com.jallelor.sdk.core.mapping.StateMapper
import com.jallelor.sdk.core.state3.KeyedOutcome
import com.jallelor.sdk.core.support.Helper
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.Clock
import com.jallelor.sdk.core.util.Dispatcher
import com.jallelor.sdk.core.util.Labels
import com.jallelor.sdk.core.util.SessionInfo
import com.jallelor.sdk.core.util.sessionTag
import com.jallelor.sdk.core.util.tag
import com.tinder.StateMachine
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * All member work is routed through the static dispatch table, and superclass calls go through
 * private bridges.
 *
 * A capture session that reports progress, success and failure through stateSink. It can be
 * aborted.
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

    // Gives the static dispatch table access to the superclass handler.
    private fun defaultHandleCoroutineException(context: CoroutineContext, e: Throwable) {
        // Companion case 37 reaches this only after the timers have stopped, so the superclass
        // handler gets the original context and throwable unchanged.
        super.handleCoroutineException(context, e)
    }

    // Instance forms of the table's entries: each packs its arguments after the receiver.
    private fun setPendingResult(nodeState: Any?) {
        // Accepts any value, null included; companion case 30 writes the same pendingInput field
        // directly.
        pendingInput = nodeState
    }

    // The helpers below forward to the shared dispatcher; the key pair selects the operation.
    private fun scheduleStep(action: Action.TaskWrapper) {
        // The keys 265593592 and -265593582 sum to 10, and the companion maps case 10 to
        // processCapture, which reports a success or failure state for the task. The identity hash
        // in the third position never changes which case is chosen.
        dispatch(arrayOf<Any?>(this, action), 265593592, -265593582, System.identityHashCode(this))
    }

    private fun startCapture(endState: Canceler, resp: Continuation<Any>): Any? {
        // The keys sum to 22, which the companion's table sends to publishState(args).
        return dispatch(arrayOf<Any?>(this, endState, resp), -622386361, 622386383, System.identityHashCode(this))
    }

    private fun finishCapture(endState: Canceler, resp: Continuation<Any>): Any? {
        // The keys sum to 35, which the companion maps to updateState(args).
        return dispatch(arrayOf<Any?>(this, endState, resp), 418268492, -418268457, System.identityHashCode(this))
    }

    private fun processResult(resp1: Loading, loadingState: Continuation<Any>): Any? {
        // The keys sum to 15, which the companion maps to streamFrame. That case signs the encoded
        // frame, fetches results and emits a VideoFrame message.
        return dispatch(arrayOf<Any?>(this, resp1, loadingState), -793894515, 793894530, System.identityHashCode(this))
    }

    private fun applyScore(startState: Double) {
        // The keys sum to 26, which the companion maps to processFrame, so the Double becomes the
        // value carried by a Progress state.
        dispatch(arrayOf<Any?>(this, startState), -564773256, 564773282, System.identityHashCode(this))
    }

    private fun recoverFromFailure(exception: JalleLorException, r: Continuation<Any>): Any? {
        // The keys sum to 11, which the companion maps to handleFailure2(args).
        return dispatch(arrayOf<Any?>(this, exception, r), -1877145139, 1877145150, System.identityHashCode(this))
    }

    private fun retryOperation(exception: JalleLorException, r: Continuation<Any>): Any? {
        // The keys cancel to 0, which matches no numbered case, so the companion falls through to
        // its else branch, emitErrorEvent(args).
        return dispatch(arrayOf<Any?>(this, exception, r), -693756042, 693756042, System.identityHashCode(this))
    }

    /**
     * Returns stateSink, the Recorder that receives every public state this class reports.
     */
    private fun callbacks() = stateSink

    private fun bindSelf(): Any? {
        // The keys sum to 24, the companion case that launches observeEvents on this session's own
        // coroutine scope.
        return dispatch(arrayOf<Any?>(this), 1514251586, -1514251562, System.identityHashCode(this))
    }

    private fun collectResult(): Any? {
        // The keys sum to 23, which the companion maps to startReporterJob.
        return dispatch(arrayOf<Any?>(this), -894967869, 894967892, System.identityHashCode(this))
    }

    private fun getSessionConfig() = flowHolder

    /**
     * Returns the Helper built from context, not the repository constructor property.
     */
    private fun getRepository() = helper

    /**
     * Returns frameSender, the Camera2 that streamFrame uses to fetch results.
     */
    private fun getQualityThreshold() = frameSender

    // Collaborators and the state machine's states.
    private val pathPlanner: com.jallelor.sdk.core.signer.SignerStore = sessionSettings.getStore()
    private val fullFrame = FrameConstants()

    /**
     * This is declared above the init block, so the Helper exists before init's coroutines pass it
     * to Helper.dispatch.
     */
    private val helper = Helper(context)

    init {
        val label = Labels.dispatch(arrayOf<Any?>(this), -1006409602, 1006409602,
            System.currentTimeMillis().toInt()) as String
        // Resolves a class through ClassResolver from three arguments that platform calls compute,
        // then reads its static INSTANCE field. Passing null to get works only because that field
        // is static.
        val instance = (ClassResolver.resolve((ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
            378 - TextUtils.getOffsetAfter("", 0), 36 - Color.argb(0, 0, 0, 0)) as Class<*>)
            .getField("INSTANCE").get(null)
        try {
            // The reflected member is looked up once and kept in the resolver's cache.
            var method = ClassResolver.cache.get(1479043911)
            if (method == null) {
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                method = (ClassResolver.resolve(
                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(),
                    377 - TextUtils.lastIndexOf("", '0', 0, 0),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 36) as Class<*>).getMethod("t")
                ClassResolver.cache.put(1479043911, method)
            }
            (method as Method).invoke(instance)
        } catch (e: Throwable) {
            // Reflective invoke wraps whatever the called method throws in
            // InvocationTargetException. Rethrowing its cause surfaces the original exception, and
            // e itself is rethrown when there is no cause. Any failure here aborts construction.
            throw e.cause ?: e
        }

        // This runs on the main thread after construction returns. frame and task are each built
        // reflectively from a constructor that takes a Context, using this session's context.
        launch(Dispatchers.Main) {
            frame = try {
                // frame and task use different cache keys, 1813596612 and 1540756021, so the two
                // constructor lookups never overwrite each other's entries.
                var constructor = ClassResolver.cache.get(1813596612)
                if (constructor == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    constructor = (ClassResolver.resolve(
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                        32 - TextUtils.lastIndexOf("", '0', 0, 0), -16777181 - Color.rgb(0, 0, 0)) as Class<*>)
                        .getDeclaredConstructor(Context::class.java)
                    // The constructor is cached only after getDeclaredConstructor succeeds, so a
                    // failed lookup is tried again on the next session.
                    ClassResolver.cache.put(1813596612, constructor)
                }
                (constructor as Constructor<*>).newInstance(context)
            } catch (e: Throwable) {
                // The exception is rethrown inside the launched coroutine, so it reaches the
                // scope's exception handling and not the caller of the constructor. In that case
                // task is never assigned, because it comes after frame.
                throw e.cause ?: e
            }
            task = try {
                var constructor = ClassResolver.cache.get(1540756021)
                if (constructor == null) {
                    val c = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                    val length = PointF.length(0.0f, 0.0f)
                    constructor = (ClassResolver.resolve(c,
                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 147,
                        34 - ExpandableListView.getPackedPositionChild(0L)) as Class<*>)
                        .getDeclaredConstructor(Context::class.java)
                    ClassResolver.cache.put(1540756021, constructor)
                }
                (constructor as Constructor<*>).newInstance(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        launch {
            // These two launches run independently, each making one Helper.dispatch call keyed on
            // the helper, and nothing fixes their relative order.
            Helper.dispatch(arrayOf<Any?>(helper), -597874854, 597874854, System.identityHashCode(helper))
        }
        launch {
            Helper.dispatch(arrayOf<Any?>(helper), -801444561, 801444562, System.identityHashCode(helper))
        }

        // Each collector below runs in its own coroutine until the flow completes or the session's
        // scope is cancelled.
        launch {
            flowHolder.events().collect { event ->
            }
        }
        launch {
            flowHolder.requests().collect { request ->
            }
        }
        launch {
            flowHolder.previewSize().filterNotNull().collect { size ->
            }
        }
        launch {
            flowHolder.commands().collect { command ->
            }
        }
        launch {
            flowHolder.changes().collect { change ->
            }
        }
        launch {
            flowHolder.signals().collect { signal ->
            }
        }
        launch {
            flowHolder.results().collect { result ->
            }
        }
    }

    /**
     * This is initialized after the init block, in declaration order. Companion cases 16 and 19
     * and streamFrame read it.
     */
    private val machine: StateMachine<State, AbstractNode, Action> =
        StateMachine.create {
            val transitionDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
            // Every session's machine starts in State.Idle.
            initialState(State.Idle)
            state<State.Idle> { }
            state<State.Init> { }
            state<State.Ready> { }
            state<State.Busy> { }
            state<State.Waiting> { }
            state<State.Closing> { }
            state<State.Done> { }
            onTransition { transition -> }
        }

    // Timers, responses and cancellation.
    private lateinit var watchdog: Watchdog
    private lateinit var ticker: Ticker

    // Resolves the session's label through the shared dispatcher, then moves the state machine on.
    private fun proceed() {
        // The SessionInfo result is cast to String, so any other return type throws
        // ClassCastException before the transition runs.
        SessionInfo.dispatch(arrayOf<Any?>(this), -1006409602, 1006409602, System.currentTimeMillis().toInt()) as String
        // Canceler.Proceed is the event fed to the machine, and what it changes depends on the
        // transitions the machine declares.
        machine.transition(Canceler.Proceed)
    }

    private fun stopTimers() {
        // Both timers are lateinit, so reaching this before they are assigned throws
        // UninitializedPropertyAccessException. If watchdog.stop throws, ticker is left running.
        watchdog.stop()
        ticker.stop()
    }

    /**
     * Routes responses through the message hub and public states through the state publisher.
     *
     * Emits the JSON response for the given connection state, if there is one.
     */
    private suspend fun publishResponse(connectionState: ConnectionState) {
        // toJson can return null for a connection state, and then nothing is emitted.
        val response = responseFlow.toJson(connectionState)
        if (response != null) {
            flowHolder.eventFlow().emit(Message.Response(response))
        }
    }

    // Reports the cancellation upstream and publishes the matching public state.
    private suspend fun cancel(reason: CancelReason) {
        // Order: the Canceled response goes out on eventFlow before stateSink receives the mapped
        // canceled state.
        publishResponse(ConnectionState.Canceled)
        // The StateMapper pair -106194156 and 106194167 is the same pair that processFrame,
        // processCapture and companion case 37 use to turn a session outcome into a
        // JalleLor.State.
        stateSink.onState(
            StateMapper.dispatch(
                arrayOf<Any?>(SessionStatus.Canceled(reason)),
                -106194156, 106194167, System.currentTimeMillis().toInt()
            ) as JalleLor.State
        )
    }

    // Moves the session to the canceled state, then emits the cancellation message.
    private suspend fun publishState(canceler: Canceler) {
        Clock.stringFor(arrayOf(this), -1006409602, 1006409602, System.currentTimeMillis().toInt()) as String
        // Suspends through companion case 36 (41711161 plus -41711125), which is publishResponse
        // with ConnectionState.Canceled. If the block returns the suspended marker, this coroutine
        // waits for the continuation to resume.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            dispatch(
                arrayOf(this, ConnectionState.Canceled, continuation),
                41711161,
                -41711125,
                System.identityHashCode(this)
            )
        }
        // This message is emitted on booleanEvents, not eventFlow, and only after the canceled
        // response has been handled.
        flowHolder.booleanEvents().emit(Message.SendClaimCanceled(canceler))
    }

    // Server errors are not published here; any other error moves the connection to Error first
    private suspend fun emitError(e: JalleLorException) {
        sessionTag(this)
        // A ServerException returns with no connection-state change and no message. Every other
        // JalleLorException is reported.
        if (e is ServerException) {
            return
        }
        // The connection moves to Error before the Failure message is emitted.
        updateConnectionState(ConnectionState.Error)
        flowHolder.eventFlow().emit(Message.Failure(e))
    }

    private fun startReporterJob() {
        // The loop calls doReporter at least once in a single launched coroutine and repeats until
        // canReport is true.
        launch {
            do {
                doReporter()
            } while (!canReport)
        }
    }

    private fun dispatchResult(node: AbstractNode) {
        // Only AbstractNode.WrappedValue nodes start doWrapped, each in a new coroutine. Any other
        // node is ignored.
        if (node is AbstractNode.WrappedValue) {
            launch { doWrapped(node) }
        }
    }

    // Entries under the names that the other version gives them, and the session's life cycle.

 private fun runSend(value: Action.KeyedOutcome, expr: Continuation<in Unit>): Any? {
 // The keys sum to 4, the companion case that suspends through case 23 and then sends a
 // FrameCaptured action to case 10.
 return dispatch(arrayOf<Any?>(this, value, expr), 827957955, -827957951, System.identityHashCode(this))
 }

 private fun applyEvent(level: Action.TaskWrapper) {
 // Same key pair as scheduleStep, so both reach case 10, processCapture.
 dispatch(arrayOf<Any?>(this, level), 265593592, -265593582, System.identityHashCode(this))
 }

 private fun applyProgress(entry: Double) {
 // Same key pair as applyScore, so the value reaches processFrame as the progress value.
 dispatch(arrayOf<Any?>(this, entry), -564773256, 564773282, System.identityHashCode(this))
 }

 private fun applyState(category: Task) {
 // The keys sum to 18, dispatchResult. Companion case 8 forwards setTask's task to this same
 // index.
 dispatch(arrayOf<Any?>(this, category), 1452299428, -1452299410, System.identityHashCode(this))
 }

 private fun awaitFrame(): Any? {
 // Same pair as bindSelf: case 24, which launches observeEvents.
 return dispatch(arrayOf<Any?>(this), 1514251586, -1514251562, System.identityHashCode(this))
 }

 private fun awaitResult(): Any? {
 // Same pair as collectResult: case 23, startReporterJob.
 return dispatch(arrayOf<Any?>(this), -894967869, 894967892, System.identityHashCode(this))
 }

 private fun emitFailure(value: JalleLorException, category: Continuation<in Unit>): Any? {
 // Same pair as retryOperation: the keys cancel to 0, so the call lands in the else branch,
 // emitErrorEvent.
 return dispatch(arrayOf<Any?>(this, value, category), -693756042, 693756042, System.identityHashCode(this))
 }

 private fun runEvent(event: Canceler, key: Continuation<in Unit>): Any? {
 // Same pair as startCapture: case 22, publishState.
 return dispatch(arrayOf<Any?>(this, event, key), -622386361, 622386383, System.identityHashCode(this))
 }

 private fun runUpdate(update: Loading, type: Continuation<in Unit>): Any? {
 // Same pair as processResult: case 15, streamFrame.
 return dispatch(arrayOf<Any?>(this, update, type), -793894515, 793894530, System.identityHashCode(this))
 }

 private fun runFailure(lowercaseAlpha: JalleLorException, x: Continuation<in Unit>): Any? {
 // Same pair as recoverFromFailure: case 11, handleFailure2.
 return dispatch(arrayOf<Any?>(this, lowercaseAlpha, x), -1877145139, 1877145150, System.identityHashCode(this))
 }

 private fun emitEvent(level: Canceler, entry: Continuation<in Unit>): Any? {
 // Same pair as finishCapture: case 35, updateState.
 return dispatch(arrayOf<Any?>(this, level, entry), 418268492, -418268457, System.identityHashCode(this))
 }

 private fun emitAnalysis(format: ConnectionState, key: Continuation<in Unit>): Any? {
 // The keys sum to 36, publishResponse. Companion case 3 and the instance publishState also
 // forward to this index.
 return dispatch(arrayOf<Any?>(this, format, key), 41711161, -41711125, System.identityHashCode(this))
 }

 private fun runStep() {
 // The keys sum to 9, stopTimers. doStop and companion case 37 both invoke this index first.
 dispatch(arrayOf<Any?>(this), 2129256617, -2129256608, System.identityHashCode(this))
 }

 override fun handleCoroutineException(value: CoroutineContext, fraction: Throwable) {
 // The keys sum to 37. That case emits KeyedOutcome.Interrupted with tryEmit, since this handler
 // cannot suspend, stops the timers, runs the superclass handler, and then reports a Failure that
 // wraps an UnexpectedErrorException.
 dispatch(arrayOf<Any?>(this, value, fraction), 1577819198, -1577819161, System.identityHashCode(this))
 }

 override fun doStop() {
 // The keys sum to 32. That case stops the timers, the logger, the clock and flowHolder, and then
 // the capture source, in that order.
 dispatch(arrayOf<Any?>(this), 1123889284, -1123889252, System.identityHashCode(this))
 }

 override fun cancel() {
 // The keys sum to 19. That case feeds PhaseChanged(INTEGRATION) to the machine rather than
 // calling the suspending cancel(reason).
 dispatch(arrayOf<Any?>(this), 301577610, -301577591, System.identityHashCode(this))
 }

 override fun start() {
 // The keys sum to 27, which the companion maps to enterByteState.
 dispatch(arrayOf<Any?>(this), -1011318780, 1011318807, System.identityHashCode(this))
 }

    // The state machine's events (nodes), side effects (actions) and outcomes.
    sealed class AbstractNode {

        // Node that wraps a single FrameInfo
        class NodeWrapper(val target: FrameInfo) : AbstractNode() {

            /**
             * Equality depends only on target, which keeps it consistent with hashCode below.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is NodeWrapper) {
                    return false
                }
                if (target != other.target) {
                    return false
                }
                return true
            }

            /**
             * Equal wrappers hash alike because both methods use target alone.
             */
            override fun hashCode() = target.hashCode()

            override fun toString(): String {
                // The wrapped frame is rendered through the shared dispatcher
                return super.toString() + ' ' + Dispatcher.dispatch(
                    arrayOf<Any?>(target),
                    236656952,
                    -236656952,
                    System.currentTimeMillis().toInt()
                ) as String
            }
        }
    }

    internal sealed class Action {
        /**
         * Each member routes through the companion by a key pair: hashCode's pair sums to 1,
         * equals' to 2, toString's to 3 and getException's to 0.
         */
        internal class ExceptionFailure(private val exception: JalleLorException) : Action() {

            override fun equals(other: Any?): Boolean {
                // The keys sum to 2, equalsOf. The other object may be null and is passed through
                // unchanged.
                return dispatch(arrayOf(this, other), 1625119109, -1625119107, System.identityHashCode(this)) as Boolean
            }

            override fun hashCode(): Int {
                // The keys sum to 1, hashCodeOf, so the hash is the exception's hash.
                return dispatch(arrayOf<Any?>(this), -199504943, 199504944, System.identityHashCode(this)) as Int
            }

            override fun toString(): String {
                // The keys sum to 3, the companion's inline toString branch.
                return dispatch(arrayOf<Any?>(this), 181413116, -181413113, System.identityHashCode(this)) as String
            }

            fun getException(): JalleLorException {
                // The keys sum to 0, which goes to the else branch, exceptionOf.
                return dispatch(arrayOf<Any?>(this), 1872948436, -1872948436, System.identityHashCode(this)) as JalleLorException
            }

            private fun superToString(): String {
                // This is Any.toString, which calls the overridden hashCode, so building the text
                // also runs hashCodeOf and moves the counters.
                return super.toString()
            }

            companion object {
                /**
                 * The two counters below are shared by every ExceptionFailure. Each update keeps
                 * only the remainder modulo 128.
                 */
                private var keyCreatePath = 1
                private var allowHook = 0

                // Picks the member implementation from a selector computed out of the three keys.
                @JvmStatic
                fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
                    // For every input, the weighted bit terms reduce to first plus second, and
                    // third never affects the result. For example, equals passes 1625119109 and
                    // -1625119107, which gives selector 2.
                    val notFirst = first.inv()
                    val notSecond = second.inv()
                    val notThird = third.inv()
                    val neitherThirdNorFirst = (third or first).inv()
                    val selector = first * -519 + second * 521 +
                            ((second or third).inv() or (notFirst or notSecond or notThird).inv()) * 520 +
                            ((notSecond or notThird).inv() or neitherThirdNorFirst) * -1040 +
                            ((first or notSecond).inv() or (notFirst or notThird).inv() or neitherThirdNorFirst) * 520
                    when (selector) {
                        1 -> return hashCodeOf(args)
                        2 -> return equalsOf(args)
                        3 -> {
                            val describeArgs = arrayOfNulls<Any>(1)
                            val self = args[0] as ExceptionFailure
                            val parity = 2 % 2
                            val builder = StringBuilder().append(self.superToString()).append(' ')
                            // The exception is rendered through ProtoConverter's own key pair, and
                            // the result is appended after the base text and a space.
                            describeArgs[0] = self.exception
                            val text = builder.append(
                                ProtoConverter.dispatch(
                                    describeArgs, -2147305712, 2147305713, System.currentTimeMillis().toInt()
                                ) as String
                            ).toString()
                            val counter = allowHook
                            val masked = counter and 0x1b
                            // This reduces to allowHook plus 27, so when allowHook is 0
                            // keyCreatePath becomes 27.
                            val step = masked - (-(-((counter xor 0x1b) or masked))).inv() - 1
                            keyCreatePath = step % 128
                            val stepParity = step % 2
                            return text
                        }
                        else -> return exceptionOf(args)
                    }
                }

                @JvmStatic
                private fun exceptionOf(args: Array<Any?>): Any? {
                    val self = args[0] as ExceptionFailure
                    val parity = 2 % 2
                    val counter = allowHook
                    // merged equals allowHook OR 0x61, and masked plus merged is allowHook plus
                    // 97. When allowHook is 0, keyCreatePath becomes 97.
                    val masked = counter and 0x61
                    val merged = -(-((counter xor 0x61) or masked))
                    val step = (masked and merged) + (merged or masked)
                    val next = step % 128
                    keyCreatePath = next
                    val stepParity = step % 2
                    val exception = self.exception
                    // This adds 37 to next. From 97 that gives 134, so allowHook becomes 6, and
                    // because 134 is even the exception is returned. An odd sum throws
                    // NullPointerException instead.
                    val second = (next xor 0x25) + ((next and 0x25) shl 1)
                    allowHook = second % 128
                    if (second % 2 != 0) {
                        throw NullPointerException()
                    }
                    return exception
                }

                @JvmStatic
                private fun equalsOf(args: Array<Any?>): Any? {
                    val notEqual: Boolean = false
                    val self = args[0] as ExceptionFailure
                    val equal: Boolean = true
                    val other = args[1]
                    val parity = 2 % 2
                    val counter = keyCreatePath
                    // sum is keyCreatePath plus 2, and inv(x) plus 2x equals x minus 1, so step is
                    // keyCreatePath plus 1. From the starting value 1, allowHook becomes 2.
                    val sum = (counter and 2) + (counter or 2)
                    val step = sum.inv() + (sum shl 1)
                    val next = step % 128
                    allowHook = next
                    val stepParity = step % 2
                    // When other is the same object, keyCreatePath ends at next plus 49. With next
                    // 2 that is 51, which is odd, so true is returned.
                    if (self === other) {
                        val first = next + 115
                        keyCreatePath = first % 128
                        val firstParity = first % 2
                        val masked = next and 0x31
                        val second = masked + ((next xor 0x31) or masked)
                        keyCreatePath = second % 128
                        if (second % 2 == 0) {
                            throw NullPointerException()
                        }
                        return equal
                    }
                    // When other is not an ExceptionFailure, keyCreatePath becomes next plus 73
                    // and allowHook becomes that plus 121. With next 2 these are 75 and 196 mod
                    // 128, which is 68, and the even 196 returns false.
                    if (other !is ExceptionFailure) {
                        val flipped = (next and 0x49.inv()) or (next.inv() and 0x49)
                        val carry = -(-((next and 0x49) shl 1))
                        val first = (flipped and carry) + (flipped or carry)
                        val firstNext = first % 128
                        keyCreatePath = firstNext
                        val firstParity = first % 2
                        val flipped2 = (firstNext and 0x79.inv()) or (firstNext.inv() and 0x79)
                        val carry2 = -(-((firstNext and 0x79) shl 1))
                        val second = (flipped2 and carry2) + (carry2 or flipped2)
                        allowHook = second % 128
                        if (second % 2 != 0) {
                            throw NullPointerException()
                        }
                        return notEqual
                    }
                    val otherFailure = other as ExceptionFailure
                    // Compares the wrapped exceptions with JalleLorException's equals. On a
                    // mismatch allowHook ends at keyCreatePath plus 57 and false is returned.
                    if (self.exception != otherFailure.exception) {
                        val current = keyCreatePath
                        val shifted = current + 6
                        val first = shifted.inv() + (shifted shl 1)
                        allowHook = first % 128
                        val firstParity = first % 2
                        val second = (((current xor 0x39) or (current and 0x39)) shl 1) -
                                ((current.inv() and 0x39) or (current and 0x39.inv()))
                        allowHook = second % 128
                        val secondParity = second % 2
                        return notEqual
                    }
                    val current = keyCreatePath
                    // last is keyCreatePath plus 33. From 1 this is 34, which is even, so matching
                    // exceptions return true.
                    val last = (current xor 0x21) + ((current and 0x21) shl 1)
                    allowHook = last % 128
                    if (last % 2 != 0) {
                        throw NullPointerException()
                    }
                    return equal
                }

                @JvmStatic
                private fun hashCodeOf(args: Array<Any?>): Any? {
                    val self = args[0] as ExceptionFailure
                    val parity = 2 % 2
                    // step is allowHook plus 75. From 0 it is 75, which is odd, so the exception's
                    // hash is returned. An even step throws after computing the hash.
                    val step = allowHook + 75
                    keyCreatePath = step % 128
                    val stepParity = step % 2
                    val exception = self.exception
                    if (stepParity == 0) {
                        exception.hashCode()
                        throw NullPointerException()
                    }
                    return exception.hashCode()
                }
            }
        }

        /**
         * Routes members by key sum in the same way as ExceptionFailure, but with a different
         * numbering: equals 1, hashCode 2, toString 3 and getException 0.
         */
        internal class ExceptionRejection(private val exception: JalleLorException) : Action() {

            override fun equals(other: Any?): Boolean {
                return dispatch(arrayOf(this, other), 664795244, -664795243, System.identityHashCode(this)) as Boolean
            }

            override fun hashCode(): Int {
                return dispatch(arrayOf<Any?>(this), -176972705, 176972707, System.identityHashCode(this)) as Int
            }

            override fun toString(): String {
                return dispatch(arrayOf<Any?>(this), -560704849, 560704852, System.identityHashCode(this)) as String
            }

            fun getException(): JalleLorException {
                return dispatch(arrayOf<Any?>(this), 137226299, -137226299, System.identityHashCode(this)) as JalleLorException
            }

            private fun superToString(): String {
                return super.toString()
            }

            companion object {
                /**
                 * These counters are shared by every ExceptionRejection and updated modulo 128.
                 */
                private var showUnder = 1
                private var keyTxtPdAbsRotation = 0

                // Picks the member implementation from a selector computed out of the three keys.
                @JvmStatic
                fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
                    // A check of every bit combination shows this reduces to first plus second,
                    // with third ignored. For example, equals passes 664795244 and -664795243,
                    // which gives 1.
                    val notFirst = first.inv()
                    val selector = first * -419 + second * 421 + (second or third).inv() * 420 +
                            (second or notFirst) * -420 +
                            ((notFirst or second.inv()).inv() or (second or third.inv()).inv()) * 420
                    val notEqual = false
                    val equal: Boolean = true
                    when (selector) {
                        1 -> {
                            val self = args[0] as ExceptionRejection
                            val other = args[1]
                            val parity = 2 % 2
                            val counter = keyTxtPdAbsRotation
                            val doubled = (counter or 0x19) shl 1
                            val negated = -((counter.inv() and 0x19) or (counter and 0x19.inv()))
                            // doubled plus negated is keyTxtPdAbsRotation plus 25, so from 0,
                            // showUnder becomes 25.
                            val step = ((doubled or negated) shl 1) - (negated xor doubled)
                            val next = step % 128
                            showUnder = next
                            val stepParity = step % 2
                            // For the same object, showUnder becomes keyTxtPdAbsRotation plus 3
                            // modulo 128, and true is returned.
                            if (self === other) {
                                System.identityHashCode(self)
                                System.identityHashCode(self)
                                val current = keyTxtPdAbsRotation
                                val doubled2 = (current or 3) shl 1
                                val negated2 = -((current.inv() and 3) or (current and 3.inv()))
                                val second2 = (doubled2 xor negated2) + ((negated2 and doubled2) shl 1)
                                showUnder = second2 % 128
                                val secondParity = second2 % 2
                                return equal
                            }
                            // For a non-ExceptionRejection, keyTxtPdAbsRotation becomes next plus
                            // 55 and showUnder becomes that plus 35. From 25 these are 80 and 115,
                            // and false is returned.
                            if (other !is ExceptionRejection) {
                                val masked = next and 0x37
                                val merged = next or 0x37
                                val sum = (masked and merged) + (masked or merged)
                                keyTxtPdAbsRotation = sum % 128
                                val current = keyTxtPdAbsRotation
                                val sumParity = sum % 2
                                val shifted = current + 35
                                showUnder = shifted % 128
                                val shiftedParity = shifted % 2
                                return false
                            }
                            val otherRejection = other as ExceptionRejection
                            if (self.exception != otherRejection.exception) {
                                val current = keyTxtPdAbsRotation
                                val masked = current and 0x73
                                val merged = -(-((current xor 0x73) or masked))
                                val sum = (masked and merged) + (merged or masked)
                                showUnder = sum % 128
                                return if (sum % 2 == 0) true else notEqual
                            }
                            // When the exceptions are equal, keyTxtPdAbsRotation becomes showUnder
                            // plus 23: 24 is added and then 1 is subtracted by inv plus doubling.
                            val current = showUnder
                            val merged = ((current or 0x18) shl 1) - (current xor 0x18)
                            val last = merged.inv() + (merged shl 1)
                            keyTxtPdAbsRotation = last % 128
                            val lastParity = last % 2
                            return equal
                        }
                        2 -> return hashCodeOf(args)
                        3 -> return toStringOf(args)
                        else -> {
                            // getException path: keyTxtPdAbsRotation is set to showUnder plus 125
                            // and then to showUnder plus 59, and the wrapped exception is returned
                            // unchanged.
                            val self = args[0] as ExceptionRejection
                            val parity = 2 % 2
                            val counter = showUnder
                            val masked = counter and 0x7d
                            val merged = counter or 0x7d
                            val step = ((masked or merged) shl 1) - (masked xor merged)
                            keyTxtPdAbsRotation = step % 128
                            val stepParity = step % 2
                            val exception = self.exception
                            val masked2 = counter and 0x3b
                            val second2 = ((counter or 0x3b) and masked2.inv()) + (masked2 shl 1)
                            keyTxtPdAbsRotation = second2 % 128
                            val secondParity = second2 % 2
                            return exception
                        }
                    }
                }

                @JvmStatic
                private fun toStringOf(args: Array<Any?>): Any? {
                    val describeArgs = arrayOfNulls<Any>(1)
                    val self = args[0] as ExceptionRejection
                    val parity = 2 % 2
                    val builder = StringBuilder().append(self.superToString()).append(' ')
                    describeArgs[0] = self.exception
                    val text = builder.append(
                        ProtoConverter.dispatch(
                            describeArgs, -2147305712, 2147305713, System.currentTimeMillis().toInt()
                        ) as String
                    ).toString()
                    val counter = showUnder
                    // step is showUnder plus 13. From the starting value 1 this is 14, which is
                    // even, so the text is returned.
                    val step = (counter xor 0xe) + ((counter and 0xe) shl 1) - 1
                    keyTxtPdAbsRotation = step % 128
                    if (step % 2 != 0) {
                        (null as Any).hashCode()
                        throw NullPointerException()
                    }
                    return text
                }

                @JvmStatic
                private fun hashCodeOf(args: Array<Any?>): Any? {
                    val self = args[0] as ExceptionRejection
                    val parity = 2 % 2
                    val counter = showUnder
                    // step reduces to showUnder plus 103. The check that follows uses showUnder
                    // plus 45 instead: from 1 that is 46, which is even, so the exception's hash
                    // is returned.
                    val step = (((counter xor 0x67) or (counter and 0x67)) shl 1) -
                            (-((counter.inv() and 0x67) or (counter and 0x67.inv()))).inv() - 1
                    keyTxtPdAbsRotation = step % 128
                    val stepParity = step % 2
                    val hashCode = self.exception.hashCode()
                    val next = showUnder + 45
                    keyTxtPdAbsRotation = next % 128
                    if (next % 2 != 0) {
                        throw NullPointerException()
                    }
                    return hashCode
                }
            }
        }
    }

    sealed class Outcome {

        /**
         * Equality and hashing both rest on handler alone, so two outcomes with equal FrameInfo
         * values are interchangeable as keys.
         */
        class KeyedOutcome(val handler: FrameInfo) : Outcome() {

            // Formats the handler through the shared dispatcher.
            override fun toString(): String = super.toString() + " " + (Dispatcher.dispatch(
                arrayOf<Any?>(handler), 236656952, -236656952, System.currentTimeMillis().toInt()
            ) as String)

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is KeyedOutcome) return false
                return handler == other.handler
            }

            override fun hashCode(): Int {
                return handler.hashCode()
            }
        }

        /**
         * A singleton, so every EmptyOutcome reference is the same object and compares equal by
         * identity.
         */
        object EmptyOutcome : Outcome()
    }

    companion object {

        // Routes a member call by the index that the two keys encode.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, noise: Int): Any? {
            // A check of each bit combination shows the selector is key1 plus key2, and noise
            // never changes it. For example, start passes -1011318780 and 1011318807, which
            // selects case 27.
            val notKey1 = key1.inv()
            val notKey2 = key2.inv()
            return when (key1 * 70 + key2 * -68 + ((notKey1 or notKey2 or noise).inv() or (key1 or key2 or noise).inv()) * 69
                    + ((key2 or noise).inv() or ((notKey1 or noise).inv() or (notKey1 or key2).inv())) * -69
                    + (key1 or notKey2).inv() * 69) {
                1 -> processResult(args)
                2 -> retryOperation(args)
                // handleAnalysis reaches this case with a sum of 3. It rechecks the argument types
                // and forwards them to case 36, publishResponse.
                3 -> {
                    val session = args[0] as CaptureSession
                    val forwarded = arrayOf<Any?>(session, args[1] as ConnectionState, args[2] as Continuation<*>)
                    dispatch(forwarded, 41711161, -41711125, System.identityHashCode(session))
                }
                // sendStatus reaches this case through case 20. The block suspends through case
                // 23, then asks AwaitFrame's table for the FrameInfo and sends it, wrapped in
                // FrameCaptured, to case 10.
                4 -> {
                    val session = args[0] as CaptureSession
                    val action = args[1] as Action.AwaitFrame
                    @Suppress("UNCHECKED_CAST")
                    val continuation = args[2] as Continuation<Unit>
                    val block: suspend () -> Unit = {
                        suspendCoroutineUninterceptedOrReturn<Any?> {
                            // Whatever case 23 returns decides whether the block suspends. Only
                            // the coroutine-suspended marker makes it wait.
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
                    // Starts the block on the caller's continuation without dispatching. The
                    // return value is either the block's result or the suspended marker.
                    block.startCoroutineUninterceptedOrReturn(continuation)
                }
                5 -> recoverFromFailure(args)
                // Reached by getResult, whose keys sum to 6, and returns resultHolder.
                6 -> {
                    val session = args[0] as CaptureSession
                    session.resultHolder
                }
                7 -> handleFailure(args)
                // Reached by setTask with a sum of 8. The node is rechecked as AbstractNode and
                // forwarded to case 18, dispatchResult.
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
                // Reached by getMachine, whose keys sum to 16, and returns the Tinder machine
                // itself.
                16 -> {
                    val session = args[0] as CaptureSession
                    session.machine
                }
                17 -> bindSelf(args)
                18 -> dispatchResult(args)
                // This is what the public cancel runs. The Clock label is cast to String before
                // the machine sees PhaseChanged(INTEGRATION).
                19 -> {
                    val session = args[0] as CaptureSession
                    @Suppress("UNUSED_VARIABLE")
                    val tag = Clock.dispatch(arrayOf(session), -1006409602, 1006409602, System.currentTimeMillis().toInt()) as String
                    session.machine.transition(AbstractNode.PhaseChanged(SessionPhase.INTEGRATION))
                    null
                }
                // Reached by sendStatus with a sum of 20. The action must be an Action.AwaitFrame,
                // or the cast throws ClassCastException.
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
                // Reached by getContext, whose keys sum to 29.
                29 -> {
                    val session = args[0] as CaptureSession
                    session.context
                }
                // Reached by setToken with a sum of 30. It writes pendingInput, the same field
                // that setPendingResult sets.
                30 -> {
                    val session = args[0] as CaptureSession
                    session.pendingInput = args[1]
                    null
                }
                31 -> getRepository(args)
                // The shutdown order is timers, logger, clock reset, flowHolder close and then the
                // capture source. An exception in an earlier step skips every later one.
                32 -> {
                    val session = args[0] as CaptureSession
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
                // Reached from the overridden handleCoroutineException. The arguments are cast
                // back to CoroutineContext and Throwable.
                37 -> {
                    val session = args[0] as CaptureSession
                    val context = args[1] as CoroutineContext
                    val e = args[2] as Throwable
                    session.flowHolder.eventFlow().tryEmit(KeyedOutcome.Interrupted)
                    dispatch(arrayOf(session), 2129256617, -2129256608, System.identityHashCode(session))
                    // This runs after the timers stop and before the failure state is reported, so
                    // a throw here would skip that report.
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

        /**
         * The name is renamed for the JVM because this suspending function compiles to the same
         * signature as the public handleFailure(CaptureSession, JalleLorException, Continuation)
         * below.
         */
        @JvmName("handleFailureSuspending")
        private suspend fun handleFailure(session: CaptureSession, failure: JalleLorException) {
            // The connection is published as Error before stateSink receives the Failure state.
            session.publish(ConnectionState.Error)
            session.stateSink.onState(Outcome.toState(SessionResult.Failure(failure)))
        }

        private suspend fun streamFrame(session: CaptureSession, frame: Loading) {
            val tag = session.tag()
            // Diagnostic text, built but not used.
            "onFrameEncoded -> streamer 🛒 frame size=${frame.encoded().size}"
            var coordinate: ByteArray? = null
            val signer = session.sessionSettings
            // Frames are signed only when the key type is not UNSUPPORTED. A WrappedException is
            // logged and leaves coordinate null, and the frame is still streamed without a
            // signature.
            if (session.dispatcher != KeyType.UNSUPPORTED) {
                try {
                    coordinate = signer.sign(frame.encoded())
                } catch (e: WrappedException) {
                    e.printStackTrace()
                    val tag = session.tag()
                    Logger.logW(tag, e.localizedMessage)
                }
            }
            run {
                // Returns from run only, not from streamFrame, when there is no try state, no
                // config or no stream config. Signing has already happened by then, but nothing is
                // emitted.
                val config = session.flowHolder.getTryState().value?.getConfig()?.streamConfig() ?: return@run
                try {
                    val streamer = session.frameSender
                    // Results are fetched per frame.first(), split by whether the frame is
                    // supplementary.
                    val results = streamer.fetchResults(frame.first(), frame.isSupplementary())
                    val buffer = StringBuffer()
                    for (index in results) {
                        if (buffer.isNotEmpty()) {
                            buffer.append(",")
                        }
                        buffer.append(index.id())
                    }
                    // Diagnostic values, computed but not used.
                    val tag = session.tag()
                    frame.first()
                    results.firstOrNull()?.timestamp()
                    results.lastOrNull()?.timestamp()
                    val frameStr = session.flowHolder.getResult()
                    // payload is null when no result state is held. The encoding is SUPPLEMENTARY
                    // for supplementary frames and AUTHENTICATION otherwise.
                    session.flowHolder.getBooleanEvents().emit(
                            Message.VideoFrame(
                                    FrameImage(
                                            frame.first(),
                                            frame.second(),
                                            results,
                                            frameStr.value?.payload(),
                                            frame.fourth(),
                                            coordinate,
                                            config,
                                            if (frame.isSupplementary()) Encoding.SUPPLEMENTARY else Encoding.AUTHENTICATION,
                                            frame.last()
                                    )
                            )
                    )
                } catch (e: JalleLorException) {
                    // Only JalleLorException moves the machine to Failed. Any other exception from
                    // fetchResults or emit propagates to the caller.
                    session.machine.transition(Displayable.Failed(e))
                }
            }
        }

 // Rolling values that the dispatch routines update on every call.
 private var guardValue = 1
 private var guardSeed = 0

 // Resolves the progress text for the current configuration and reports a progress state.
 private fun processFrame(os: Array<Any?>): Any? {
 val session = os[0] as CaptureSession
 val code = (os[1] as Number).toDouble()
 val seed = guardSeed
 // This reduces to guardSeed plus 23, so from 0, guardValue becomes 23.
 val mixed = ((seed or 0x18) shl 1) - (seed xor 0x18) - 1
 guardValue = mixed % 128
 val provider = session.flowHolder.tryState.value as ConfigProvider?
 var canceled = ""
 // With no ConfigProvider the progress text stays empty. guardValue becomes guardSeed plus 107 and
 // guardSeed becomes that plus 55, so from 0 they reach 107 and 34.
 if (provider == null) {
 val current = guardSeed
 val shared = current and 0x6b
 val doubled = ((current xor 0x6b) or shared) shl 1
 val negated = -((current or 0x6b) and shared.inv())
 val sum = (doubled and negated) + (negated or doubled)
 val reduced = sum % 128
 guardValue = reduced
 val masked = reduced and 0x37
 val next = ((reduced or 0x37) and masked.inv()) - (-(-(masked shl 1))).inv() - 1
 guardSeed = next % 128
 } else {
 val args = arrayOfNulls<Any>(4)
 args[0] = session.context
 // The Operations lookup receives the context, the provider's OperationType, the progress value
 // and its DeviceCapability. A null result leaves the text empty.
 args[1] = ConfigProvider.code(arrayOf<Any?>(provider), 1496143354, -1496143350, System.identityHashCode(provider)) as OperationType?
 val capability = ConfigProvider.code(arrayOf<Any?>(provider), -1747973192, 1747973205, System.identityHashCode(provider)) as DeviceCapability?
 args[2] = code
 args[3] = capability
 val resolved = Operations.code(args, 1994190737, -1994190734, System.currentTimeMillis().toInt()) as String?
 if (resolved == null) {
 val current = guardValue
 val doubled = ((current xor 0x2d) or (current and 0x2d)) shl 1
 val negated = -((current.inv() and 0x2d) or (current and 0x2d.inv()))
 val next = ((doubled or negated) shl 1) - (negated xor doubled)
 // This adds 45 to guardValue and stores the sum in guardSeed.
 guardSeed = next % 128
 if (next % 2 != 0) {
 throw ArithmeticException("/ by zero")
 }
 } else {
 val current = guardSeed
 val shared = current and 0x6d
 val rest = (current or 0x6d) and shared.inv()
 val doubled = shared shl 1
 val next = (rest and doubled) + (rest or doubled)
 // guardValue becomes guardSeed plus 109, and the resolved text replaces the empty default.
 guardValue = next % 128
 canceled = resolved
 }
 }
 // The Progress state carries the raw value and the text, and the text is empty whenever the
 // provider or the resolved string is missing.
 session.stateSink.onState(Outcome.code(arrayOf<Any?>(SessionOpen.Progress(code, canceled)), -106194156, 106194167, System.currentTimeMillis().toInt()) as JalleLor.State)
 val current = guardSeed
 val flipped = current xor 9
 val doubled = -(-((current and 9) shl 1))
 // next is guardSeed plus 9, and an even sum throws. After the no-provider path from 0, guardSeed
 // is 34, so next is 43, which is odd, and null is returned.
 val next = ((flipped or doubled) shl 1) - (doubled xor flipped)
 guardValue = next % 128
 if (next % 2 == 0) {
 throw NullPointerException()
 }
 return null
 }

 /**
 * Checks the outcome carried by the supplied task and reports either a success
 * or a failure state, both holding the current frame.
 */
 private fun processCapture(os: Array<Any?>): Any? {
 val session = os[0] as CaptureSession
 val scope = os[1] as Action.TaskWrapper
 val start = guardSeed + 104
 // This reduces to guardSeed plus 103. From 0 it is odd, so the early branch is skipped.
 val mixed = start.inv() + (start shl 1)
 guardValue = mixed % 128
 if (mixed % 2 == 0) {
 val args = arrayOfNulls<Any>(1)
 args[0] = Action.TaskWrapper.code(arrayOf<Any?>(scope), 1262071717, -1262071715, System.identityHashCode(scope)) as FrameInfo?
 FrameInfo.code(args, 301601383, -301601382, System.identityHashCode(args[0])) as Boolean
 throw NullPointerException()
 }
 val args = arrayOfNulls<Any>(1)
 // The TaskWrapper table yields the FrameInfo, and the FrameInfo table's Boolean decides between
 // the success and failure states.
 val frameInfo = Action.TaskWrapper.code(arrayOf<Any?>(scope), 1262071717, -1262071715, System.identityHashCode(scope)) as FrameInfo?
 args[0] = frameInfo
 if (FrameInfo.code(args, 301601383, -301601382, System.identityHashCode(frameInfo)) as Boolean) {
 val sink = session.stateSink
 // The frame state may hold null, and then the result is built without a bitmap.
 val bitmap = session.flowHolder.frame.value as Bitmap?
 val result = SuccessResult(bitmap)
 sink.onState(Outcome.code(arrayOf<Any?>(SessionOpen.Success(result)), -106194156, 106194167, System.currentTimeMillis().toInt()) as JalleLor.State)
 val current = guardValue
 val combined = current or 0x13
 val doubled = combined shl 1
 // next is guardValue plus 19. From 103 it is 122, which is even, so null is returned after the
 // success state.
 val negated = -((current and 0x13).inv() and combined)
 val next = (doubled and negated) + (negated or doubled)
 guardSeed = next % 128
 if (next % 2 != 0) {
 throw NullPointerException()
 }
 return null
 }
 val sink = session.stateSink
 val reasonArgs = arrayOfNulls<Any>(1)
 // A null FrameInfo throws NullPointerException here. Its describe() text becomes a FailureReason
 // through the Text table.
 reasonArgs[0] = frameInfo!!.describe()
 val reason = FailureReason.Text.code(reasonArgs, 886614027, -886614027, System.currentTimeMillis().toInt()) as FailureReason?
 val bitmap = session.flowHolder.frame.value as Bitmap?
 val failure = FailureResult(reason, bitmap)
 sink.onState(Outcome.code(arrayOf<Any?>(SessionOpen.Failure(failure)), -106194156, 106194167, System.currentTimeMillis().toInt()) as JalleLor.State)
 // The failure path only advances the counter, setting guardValue to guardSeed plus 39, with no
 // parity check.
 val next = guardSeed + 39
 guardValue = next % 128
 return null
 }

 fun startCapture(res: CaptureSession, context: Action.TaskWrapper) {
 // The keys sum to 25, the case named scheduleStep. The third key is the current time, which never
 // changes the selected case.
 dispatch(arrayOf<Any?>(res, context), 1345783514, -1345783489, System.currentTimeMillis().toInt())
 }

 fun setProgress(solution: CaptureSession, entry: Double) {
 // The keys sum to 13, which the companion maps to applyScore.
 dispatch(arrayOf<Any?>(solution, entry), -1808397517, 1808397530, System.currentTimeMillis().toInt())
 }

 fun getQuality(solution: CaptureSession): Camera2? {
 // The keys sum to 34, getQualityThreshold, and the result is cast to Camera2.
 return dispatch(arrayOf<Any?>(solution), 494188232, -494188198, System.currentTimeMillis().toInt()) as Camera2?
 }

 fun setTask(solution: CaptureSession, task: Task) {
 // The keys sum to 8, which forwards the task to case 18, dispatchResult.
 dispatch(arrayOf<Any?>(solution, task), -789981614, 789981622, System.currentTimeMillis().toInt())
 }

 fun getResult(solution: CaptureSession): CameraInfo? {
 // The keys sum to 6, which returns the session's resultHolder.
 return dispatch(arrayOf<Any?>(solution), -994992040, 994992046, System.currentTimeMillis().toInt()) as CameraInfo?
 }

 fun getListener(solution: CaptureSession): Recorder? {
 // The keys sum to 21, getCallbacks.
 return dispatch(arrayOf<Any?>(solution), 1421495465, -1421495444, System.currentTimeMillis().toInt()) as Recorder?
 }

 fun getMachine(solution: CaptureSession): StateMachine<*, *, *>? {
 // The keys sum to 16, which returns the session's machine.
 return dispatch(arrayOf<Any?>(solution), -765943308, 765943324, System.currentTimeMillis().toInt()) as StateMachine<*, *, *>?
 }

 fun getConfig(solution: CaptureSession): Settings? {
 // The keys sum to 31, getRepository, and the result is cast to Settings.
 return dispatch(arrayOf<Any?>(solution), -1577346120, 1577346151, System.currentTimeMillis().toInt()) as Settings?
 }

 fun setFrame(solution: CaptureSession, start: Any?) {
 // The keys sum to 28, setPendingResult.
 dispatch(arrayOf<Any?>(solution, start), -744471688, 744471716, System.currentTimeMillis().toInt())
 }

 fun getContext(solution: CaptureSession): Context? {
 // The keys sum to 29, which returns the session's context.
 return dispatch(arrayOf<Any?>(solution), 695499214, -695499185, System.currentTimeMillis().toInt()) as Context?
 }

 fun setToken(solution: CaptureSession, type: Any?) {
 // The keys sum to 30, which stores the value in pendingInput.
 dispatch(arrayOf<Any?>(solution, type), 1377561936, -1377561906, System.currentTimeMillis().toInt())
 }

 fun sendStatus(solution: CaptureSession, event: Action.KeyedOutcome, continuation: Continuation<Unit>): Any? {
 // The keys sum to 20, which forwards to case 4 after checking that the event is an
 // Action.AwaitFrame.
 return dispatch(arrayOf<Any?>(solution, event, continuation), 1248829626, -1248829606, System.currentTimeMillis().toInt())
 }

 fun getFrame(solution: CaptureSession): Any? {
 // The keys sum to 17, bindSelf.
 return dispatch(arrayOf<Any?>(solution), -149901341, 149901358, System.currentTimeMillis().toInt())
 }

 fun getCamera(solution: CaptureSession): SessionState? {
 // The keys sum to 33, getSessionConfig.
 return dispatch(arrayOf<Any?>(solution), 580624489, -580624456, System.currentTimeMillis().toInt()) as SessionState?
 }

 fun getToken(solution: CaptureSession): Any? {
 // The keys sum to 2, retryOperation.
 return dispatch(arrayOf<Any?>(solution), 822245994, -822245992, System.currentTimeMillis().toInt())
 }

 fun handleError(solution: CaptureSession, lowercaseAlpha: JalleLorException, x: Continuation<Unit>): Any? {
 // The keys sum to 5, recoverFromFailure.
 return dispatch(arrayOf<Any?>(solution, lowercaseAlpha, x), -1965388768, 1965388773, System.currentTimeMillis().toInt())
 }

 fun handleEvent(solution: CaptureSession, sendResult: Canceler, code: Continuation<Unit>): Any? {
 // The keys sum to 14, the case named startCapture.
 return dispatch(arrayOf<Any?>(solution, sendResult, code), 1797123108, -1797123094, System.currentTimeMillis().toInt())
 }

 fun handleUpdate(solution: CaptureSession, update: Loading, entry: Continuation<Unit>): Any? {
 // The keys sum to 1, processResult.
 return dispatch(arrayOf<Any?>(solution, update, entry), 989209357, -989209356, System.currentTimeMillis().toInt())
 }

 fun handleFailure(solution: CaptureSession, value: JalleLorException, event: Continuation<Unit>): Any? {
 // The keys sum to 7, the case named handleFailure.
 return dispatch(arrayOf<Any?>(solution, value, event), -1405241369, 1405241376, System.currentTimeMillis().toInt())
 }

 fun handleState(solution: CaptureSession, category: Canceler, lowercaseAlpha: Continuation<Unit>): Any? {
 // The keys sum to 12, finishCapture.
 return dispatch(arrayOf<Any?>(solution, category, lowercaseAlpha), -73226315, 73226327, System.currentTimeMillis().toInt())
 }

 fun handleAnalysis(solution: CaptureSession, state: ConnectionState, event: Continuation<Unit>): Any? {
 // The keys sum to 3, which forwards to case 36, publishResponse.
 return dispatch(arrayOf<Any?>(solution, state, event), -2009068466, 2009068469, System.currentTimeMillis().toInt())
 }
    }
}
