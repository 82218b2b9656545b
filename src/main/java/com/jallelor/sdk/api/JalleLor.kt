package com.jallelor.sdk.api

import android.content.Context
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.capture.CaptureController
import com.jallelor.sdk.core.contract.SessionFactory
import com.jallelor.sdk.core.state3.FailureReason
import com.jallelor.sdk.core.state3.SuccessResult
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow

/**
 * The liveness SDK's entry point: a session captures the user's face with the front camera and
 * streams it to the liveness server at the given URL, which gives the verdict.
 */
object JalleLor {

    fun getSdkVersion(): String = "10.2.0"

    /**
     * A new session for [streamingUrl] and the session [token]; it starts with [Session.start] and
     * reports through [Session.state].
     */
    fun createSession(context: Context, streamingUrl: String, token: String, options: Options): Session =
        SessionFactory.SessionCreator.newSession(CaptureController.getCaptureHelper(context), options, streamingUrl, token)

    /** What a session is to do and to look like; set before [createSession]. */
    class Options {
        /** False keeps the capture screen out of screenshots and the recent-apps preview. */
        var enableScreenshots: Boolean = false
        var title: String = ""
        /** The connect timeout to the streaming server, in seconds. */
        var timeoutSecs: Int = 60
        /** Pins of the streaming server's certificates; empty pins none. */
        var certificates: List<Certificate> = emptyList()
        var filter: Filter? = null
        var font: Font? = null
        val genuinePresenceAssurance = GenuinePresenceAssurance()
        val livenessAssurance = LivenessAssurance()

        /** A pinned certificate: the base64 SHA-256 hash of its public key. */
        class Certificate(val hash: String)

        sealed class Filter {
            class LineDrawingFilter(val style: LineDrawingStyle, val lineColor: Int, val backgroundColor: Int) : Filter()
        }

        sealed class Font {
            class PathFont(val path: String) : Font()
        }

        /** Colours of the face oval while the face is not yet in place and once it is. */
        class GenuinePresenceAssurance {
            var notReadyOvalStrokeColor: Int = 0xFFFFFFFF.toInt()
            var readyOvalStrokeColor: Int = 0xFF4CAF50.toInt()
        }

        class LivenessAssurance {
            var ovalStrokeColor: Int = 0xFFFFFFFF.toInt()
        }
    }

    enum class LineDrawingStyle { CLASSIC }

    interface Session {
        val uuid: UUID
        val baseUrl: String
        val token: String
        val state: StateFlow<State>
        val uiState: StateFlow<UIState>

        fun start()

        fun cancel()
    }

    sealed class State {
        /** A final state ends the session: nothing follows it. */
        open fun isFinal(): Boolean = false

        object Pending : State()
        object Starting : State()
        object Connecting : State()
        object Connected : State()

        /** The server is processing the captured frames; [progress] runs from 0 to 1. */
        class Processing(val progress: Double, val message: String) : State()

        class Success(val successResult: SuccessResult) : State() {
            override fun isFinal() = true
        }

        object Canceled : State() {
            override fun isFinal() = true
        }

        /** The server judged the capture not live, for the failure result's reason. */
        class Failure(val failureResult: FailureResult) : State() {
            override fun isFinal() = true
        }

        class Error(val exception: JalleLorException) : State() {
            override fun isFinal() = true
        }
    }

    sealed class UIState {
        object NotStarted : UIState()
    }

    interface FailureResult {
        fun getReason(): FailureReason
    }

    interface KeyPair {
        val publicKey: PublicKey

        fun sign(data: ByteArray): ByteArray
    }
}
