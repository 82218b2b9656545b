/*
 * Drives a front-camera capture screen through its lifecycle against a streaming channel. onCreate
 * checks the session, the permission and the camera, then opens the channel. onOpen builds and
 * writes the start message and turns on frame streaming, and onPreviewFrame forwards raw frames
 * while the streaming flag holds. onData maps each server answer to a controller state. Every
 * final outcome goes through end, which keeps only the first final state of this session; a
 * watcher started in onCreate reacts to that state by releasing the camera and channel and
 * finishing.
 */
package com.jallelor.sdk.core.defaults

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.graphics.drawable.GradientDrawable
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.jallelor.sdk.R
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.api.exception.CameraPermissionException
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.api.exception.ServerException
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.camera.ScreenOrientation
import com.jallelor.sdk.core.capture.CameraInfo
import com.jallelor.sdk.core.capture.CaptureController
import com.jallelor.sdk.core.display.CameraDevice
import com.jallelor.sdk.core.flow3.DeviceAssurance
import com.jallelor.sdk.core.flow3.SensorTypes
import com.jallelor.sdk.core.flow3.SessionImpl
import com.jallelor.sdk.core.network.model.proto.ClientStartOuterClass.ClientStart
import com.jallelor.sdk.core.session3.Channel
import com.jallelor.sdk.core.session3.WebSocketClient
import com.jallelor.sdk.core.state3.FailureReason
import com.jallelor.sdk.core.state3.FailureResult
import com.jallelor.sdk.core.state3.SuccessResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The capture screen of the session that [CaptureController] holds; a session's start shows it,
 * and each orientation has its subclass. It runs the front camera, connects to the session's
 * streaming URL, sends the start message (the device assurance: the session token signed with the
 * device key, and the public key) and then each preview frame, and sets the session's states from
 * the server's answers. It closes once the session has a final state, and leaving it before that
 * cancels the session.
 *
 * The server answers with protobuf Structs: `type` "processing" (with `progress` from 0 to 1) once
 * it has the frames it needs, then "success", "failure" (with the `reason` code) or "error" (with a
 * `message`).
 */
abstract class CaptureActivity : ComponentActivity(), CoroutineScope, Camera.PreviewCallback, Channel.Callback {
    /**
     * A SupervisorJob, so one failing launched block does not cancel the others; onDestroy cancels
     * it, dropping any pending callbacks.
     */
    val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    lateinit var label: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var oval: View
    private lateinit var session: SessionImpl
    private var camera: Camera? = null
    private var texture: SurfaceTexture? = null
    private var channel: Channel? = null
    /**
     * Becomes true once the preview runs, and is handed to the device assurance as the same flow
     * object.
     */
    private val ready = MutableStateFlow(false)
    /**
     * Set after the start message is written and cleared on "processing" and in close;
     * onPreviewFrame sends frames only while it is true.
     */
    private var streaming = false

    abstract fun getOrientation(): ScreenOrientation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen)
        label = findViewById<TextView>(R.id.jallelor__promptTextView)!!
        progressBar = findViewById<ProgressBar>(R.id.jallelor__progress)!!
        oval = findViewById<View>(R.id.jallelor__hovalView)!!
        // Without a SessionImpl the screen finishes at once and session stays uninitialized, which
        // onDestroy checks before cancelling.
        session = CaptureController.session as? SessionImpl ?: return finish()
        val options = session.options
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        if (!options.enableScreenshots) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        findViewById<TextView>(R.id.jallelor__titleTextView)!!.text = options.title
        strokeOval(options.genuinePresenceAssurance.notReadyOvalStrokeColor)
        // The screen closes once the session has a final state, whoever set it.
        launch {
            // A StateFlow replays its current value, so a final state set before this block first
            // runs is still seen, such as the permission error below.
            CaptureController.stateFlow.first { it != null && it.session == session && it.state.isFinal() }
            close()
        }
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // end only sets the Error state; the watcher above then closes the screen.
            return end(JalleLor.State.Error(CameraPermissionException(this)))
        }
        try {
            // Camera.open and the preview calls throw RuntimeException when the camera cannot be
            // used.
            openCamera()
        } catch (e: RuntimeException) {
            return end(JalleLor.State.Error(CameraException(this, e)))
        }
        CaptureController.setState(JalleLor.State.Connecting)
        label.setText(R.string.jallelor__prompt_connecting)
        // The Channel.Callback methods below get this channel's events, and each one moves onto
        // the main-thread scope with launch.
        channel = WebSocketClient(session.baseUrl, options).also { it.setListener(this) }
    }

    private fun openCamera() {
        val info = Camera.CameraInfo()
        // Picks the lowest index whose facing is front; info is refilled for each index.
        val front = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        } ?: throw CameraException(this, "No front camera")
        camera = Camera.open(front).apply {
            // The frames go to onPreviewFrame; the preview texture is not shown.
            setPreviewTexture(SurfaceTexture(0).also { texture = it })
            setPreviewCallback(this@CaptureActivity)
            startPreview()
        }
        ready.value = true
    }

    private fun strokeOval(color: Int) {
        oval.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(resources.getDimensionPixelSize(R.dimen.jallelor__oval_stroke), color)
        }
    }

    /** Shows the server's processing of the captured frames. */
    fun setProgress(progress: Float) {
        progressBar.visibility = View.VISIBLE
        // Scaled to hundredths and truncated: a progress of 0.456 shows as 45.
        progressBar.progress = (progress * 100).toInt()
        label.setText(R.string.jallelor__processing)
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera?) {
        // Sends the raw preview bytes, in NV21 since no preview format is set; frames before the
        // start message or after "processing" are dropped.
        if (streaming) channel?.write(data)
    }

    override fun onOpen() {
        launch {
            CaptureController.setState(JalleLor.State.Connected)
            // If signing or building the message fails, the session ends with an
            // UnexpectedErrorException, nothing is written and streaming stays off.
            val start = try {
                startMessage(deviceAssurance())
            } catch (e: Exception) {
                return@launch end(JalleLor.State.Error(UnexpectedErrorException(this@CaptureActivity, e)))
            }
            channel?.write(start)
            // Set only after the start message is written, so no frame goes out ahead of it.
            streaming = true
            label.setText(R.string.jallelor__prompt_look)
            strokeOval(session.options.genuinePresenceAssurance.readyOvalStrokeColor)
        }
    }

    /** The session token signed with the device key (key store, or none in an instant app), with the device's facts. */
    private fun deviceAssurance(): CameraInfo {
        // Camera names are the indexes as text: two cameras give "0" and "1".
        val names = (0 until Camera.getNumberOfCameras()).map { it.toString() }
        // A missing SensorManager yields an empty list, so the sensor set is then empty.
        val sensors = getSystemService(SensorManager::class.java)?.getSensorList(Sensor.TYPE_ALL).orEmpty()
        // Sensor types go in as a set, so several sensors of one type count once.
        return DeviceAssurance(
            this, session.token, session.options, CameraDevice(names),
            MutableStateFlow(SensorTypes(sensors.map { it.type }.toSet())), ready,
            session.params.getTimestamp(), session.environment,
        )
    }

    private fun startMessage(info: CameraInfo): ByteArray {
        val device = info.getDeviceInfo()
        // Absent optional values are written as protobuf nulls rather than left out, so every key
        // is present in the payload.
        val payload = Struct.newBuilder()
            .putFields("token", text(info.getToken()))
            .putFields("signature", info.getSignature()?.let(::text) ?: none())
            .putFields("public_key", info.getPublicKey()?.let(::text) ?: none())
            .putFields("key_type", number(info.getKeyTypeIndex()))
            .putFields("is_tablet", Value.newBuilder().setBoolValue(info.isTablet()).build())
            .putFields("is_active", info.isActive()?.let { Value.newBuilder().setBoolValue(it).build() } ?: none())
            .putFields("aliases", list(info.getAliases().map(::text)))
            .putFields("required_features", list(info.getRequiredFeatures().map { text(it.name) }))
            .putFields("feature_flags", list(info.getFeatureFlags().map(::number)))
            .putFields("device", Value.newBuilder().setStructValue(
                Struct.newBuilder()
                    .putFields("manufacturer", text(device.manufacturer))
                    .putFields("model", text(device.model))
                    .putFields("os_version", number(device.osVersion))
            ).build())
            .putFields("sdk_version", text(JalleLor.getSdkVersion()))
            .build()
        // The Struct becomes the ClientStart payload, and the serialized ClientStart bytes are
        // what gets written.
        return ClientStart.newBuilder().setPayload(payload).build().toByteArray()
    }

    private fun text(s: String) = Value.newBuilder().setStringValue(s).build()
    /**
     * Struct numbers are doubles, so ints are widened: 3 becomes 3.0.
     */
    private fun number(n: Int) = Value.newBuilder().setNumberValue(n.toDouble()).build()
    /**
     * Enum number 0 is NULL_VALUE in protobuf's struct type, so this gives a null Value.
     */
    private fun none() = Value.newBuilder().setNullValueValue(0).build()
    private fun list(values: List<Value>) =
        Value.newBuilder().setListValue(com.google.protobuf.ListValue.newBuilder().addAllValues(values)).build()

    override fun onData(bytes: ByteArray) {
        launch {
            val answer = Struct.parseFrom(bytes).fieldsMap
            // A missing or unknown type falls to the error branch, which uses the server's message
            // when there is one.
            when (answer["type"]?.stringValue) {
                "processing" -> {
                    // The server has the frames it needs, so frame sending stops.
                    streaming = false
                    // A missing progress counts as 0.
                    val progress = answer["progress"]?.numberValue ?: 0.0
                    CaptureController.setState(JalleLor.State.Processing(progress, getString(R.string.jallelor__processing)))
                    setProgress(progress.toFloat())
                }
                "success" -> end(JalleLor.State.Success(SuccessResult(null)))
                "failure" -> {
                    val code = answer["reason"]?.stringValue
                    // Matches the code against each FailureReason's feedbackCode; a missing or
                    // unmatched code becomes a ServerException that names it.
                    val reason = FailureReason.values().firstOrNull { it.feedbackCode == code }
                    end(if (reason != null) JalleLor.State.Failure(FailureResult(reason, null))
                        else JalleLor.State.Error(ServerException(this@CaptureActivity, "Unknown failure reason: $code")))
                }
                else -> end(JalleLor.State.Error(ServerException(this@CaptureActivity, answer["message"]?.stringValue ?: "Unexpected answer")))
            }
        }
    }

    override fun onError(message: String) {
        // A network error ends the session with a NetworkException that carries the channel's
        // message.
        launch { end(JalleLor.State.Error(NetworkException(this@CaptureActivity, message))) }
    }

    override fun onWarning(message: String) {
        // The server closes the connection: so does the client.
        launch { channel?.log(message) }
    }

    override fun onClose() {
        // After a success or failure this does nothing, since end keeps the first final state.
        launch { end(JalleLor.State.Error(NetworkException(this@CaptureActivity, "The connection closed before the verdict"))) }
    }

    /** Ends the session with the given final state, unless it already has one. */
    private fun end(state: JalleLor.State) {
        // Skips when no state is set, when the state belongs to another session, or when it is
        // already final; a success followed by onClose keeps the success.
        val current = CaptureController.stateFlow.value
        if (current != null && current.session == session && !current.state.isFinal()) CaptureController.setState(state)
    }

    private fun close() {
        // Each resource is nulled after release, so a second call, from onDestroy after the
        // watcher's call, releases nothing twice.
        streaming = false
        camera?.run {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
        texture?.release()
        texture = null
        channel?.log("done")
        channel = null
        // When called from onDestroy the activity is already finishing, so finish is not called
        // again.
        if (!isFinishing) finish()
    }

    override fun onDestroy() {
        // Leaving the screen before the verdict cancels the session.
        if (::session.isInitialized) end(JalleLor.State.Canceled)
        // Runs teardown even when the watcher never fired, for example when the user leaves
        // mid-capture.
        close()
        // Cancels the job after teardown, so no launched callback runs on a destroyed screen.
        cancel()
        super.onDestroy()
    }

    /**
     * Coroutine body that applies the captured scale to the controller.
     */
    private class ProgressUpdate(private val controller: CaptureActivity, private val scale: Float) {

        suspend operator fun invoke(scope: CoroutineScope) {
            controller.setProgress(scale)
        }

    }

}
