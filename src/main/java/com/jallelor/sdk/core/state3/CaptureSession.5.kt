package com.jallelor.sdk.core.state3

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.capture.Encoding
import com.jallelor.sdk.core.capture.Outcome
import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.errors.KeyType
import com.jallelor.sdk.core.errors.WrappedException
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.events.Camera2
import com.jallelor.sdk.core.events.FrameImage
import com.jallelor.sdk.core.events.Holder
import com.jallelor.sdk.core.events.Loading
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.Recorder
import com.jallelor.sdk.core.events.Signer2
import com.jallelor.sdk.core.logging.Logger
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.tag
import com.tinder.StateMachine

class CaptureSession : BaseSession(), Abortable {
    companion object {
        /**
         * Error is published before the failure result is passed to stateSink.
         */
        private suspend fun handleFailure(session: CaptureSession, failure: JalleLorException) {
            session.publish(ConnectionState.Error)
            session.stateSink.onState(Outcome.toState(SessionResult.Failure(failure)))
        }

        private suspend fun streamFrame(session: CaptureSession, frame: Loading) {
            val tag = session.tag()
            // Diagnostic text, built but not used.
            "onFrameEncoded -> streamer 🛒 frame size=${frame.encoded().size}"
            var coordinate: ByteArray? = null
            val signer = session.sessionSettings
            // Signing is skipped when the key type is UNSUPPORTED, and the frame is then streamed
            // with a null coordinate.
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
                // With no stream config, the run block exits here and this frame is never emitted.
                val config = session.flowHolder.getTryState().value?.getConfig()?.streamConfig() ?: return@run
                try {
                    val streamer = session.frameSender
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
    }

    /**
     * These fields must be assigned before either companion helper runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var machine: StateMachine<State, Displayable, Action>;
    private lateinit var flowHolder: Holder;
    private lateinit var sessionSettings: Signer2;
    private lateinit var frameSender: Camera2;
    private lateinit var dispatcher: KeyType;
    private lateinit var stateSink: Recorder;
}
