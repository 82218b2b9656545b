package com.jallelor.sdk.core.state3

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.jallelor.sdk.core.capture.CameraInfo
import com.jallelor.sdk.core.capture.ClassResolver
import com.jallelor.sdk.core.events.AnimationDriver
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.events.Camera2
import com.jallelor.sdk.core.events.Diagnostics
import com.jallelor.sdk.core.events.Overlay
import com.jallelor.sdk.core.events.Recorder
import com.jallelor.sdk.core.events.SessionState
import com.jallelor.sdk.core.events.SettingsView
import com.jallelor.sdk.core.events.Signer2
import com.jallelor.sdk.core.store.ResponseStore
import com.jallelor.sdk.core.support.Helper
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.Labels
import com.tinder.StateMachine
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject

class CaptureSession private constructor(
    private val context: Context,
    private val overlayX: SessionState,
    private val sessionState: Overlay,
    private val camera: SettingsView,
    private val config: Signer2,
    private val frameRecorder: Camera2,
    private val host: Diagnostics,
    private val permissionListener: CameraInfo,
    private val permissionState: ResponseStore<JSONObject>,
    private val presenter: AnimationDriver,
    private val errorHandler: Recorder,
    dispatcher: CoroutineDispatcher
) : BaseSession(dispatcher), Abortable {

    private val pathPlanner: com.jallelor.sdk.core.signer.SignerStore = config.getStore()
    private val fullFrame = FrameConstants()

    /**
     * Declared before the init block so it is already set when the launches below pass it on.
     */
    private val helper = Helper(context)

    init {
        val label = Labels.dispatch(arrayOf<Any?>(this), -1006409602, 1006409602,
            System.currentTimeMillis().toInt()) as String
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
            // Method.invoke wraps whatever the target throws in an InvocationTargetException;
            // rethrowing the cause surfaces the original error. A failed lookup has no cause, so
            // it is rethrown as is.
            throw e.cause ?: e
        }

        // Runs on the main thread. frame is built before task, so if the first constructor throws,
        // task is never assigned.
        launch(Dispatchers.Main) {
            frame = try {
                var constructor = ClassResolver.cache.get(1813596612)
                if (constructor == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    constructor = (ClassResolver.resolve(
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                        32 - TextUtils.lastIndexOf("", '0', 0, 0), -16777181 - Color.rgb(0, 0, 0)) as Class<*>)
                        .getDeclaredConstructor(Context::class.java)
                    ClassResolver.cache.put(1813596612, constructor)
                }
                (constructor as Constructor<*>).newInstance(context)
            } catch (e: Throwable) {
                // Unwraps the error thrown by the constructor itself, as above.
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

        // These two dispatches run in separate coroutines, so neither waits for the other and
        // their order is not fixed.
        launch {
            Helper.dispatch(arrayOf<Any?>(helper), -597874854, 597874854, System.identityHashCode(helper))
        }
        launch {
            Helper.dispatch(arrayOf<Any?>(helper), -801444561, 801444562, System.identityHashCode(helper))
        }

        // collect suspends until its flow ends, so each flow gets its own coroutine to keep one
        // stream from holding up the others.
        launch {
            overlayX.events().collect { event ->
            }
        }
        launch {
            overlayX.requests().collect { request ->
            }
        }
        launch {
            // Null sizes are dropped before collection, so the collector only ever receives a
            // non-null size.
            overlayX.previewSize().filterNotNull().collect { size ->
            }
        }
        launch {
            overlayX.commands().collect { command ->
            }
        }
        launch {
            overlayX.changes().collect { change ->
            }
        }
        launch {
            overlayX.signals().collect { signal ->
            }
        }
        launch {
            overlayX.results().collect { result ->
            }
        }
    }

    /**
     * Property initializers and init blocks run in source order, so this machine is still
     * unassigned while the init block above runs; code in that block must not touch it.
     */
    private val stateMachine: StateMachine<State, AbstractNode, Action> =
        StateMachine.create {
            val transitionDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
            // Every session starts in Idle, whatever state an earlier session reached.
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

}
