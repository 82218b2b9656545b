/*
 * Declares State variants as plain holders: each nested class implements State and only keeps the
 * values passed to its constructor.
 */
package com.jallelor.sdk.core.state4

import android.graphics.RectF
import com.jallelor.sdk.core.analysis.Channel
import com.jallelor.sdk.core.callback.Client.MotionData
import com.jallelor.sdk.core.camera.LensFacing
import com.jallelor.sdk.core.capture.CameraInfo
import com.jallelor.sdk.core.capture.Encoding
import com.jallelor.sdk.core.codec3.CaptureData
import com.jallelor.sdk.core.flow3.FrameResult
import com.jallelor.sdk.core.logging.LogEntry
import org.json.JSONObject

/**
 * State is not sealed, so a when over its variants needs an else branch, and other classes may
 * implement it too.
 */
interface State {

    /**
     * Detection is a plain class, so two instances compare equal only by reference; items, bounds,
     * cropBounds, timestamp and name may be null.
     */
    class Detection(
        val label: String,
        val count: Int,
        val writer: LensFacing,
        val index: Int,
        val settings: CaptureData,
        val limit: Int,
        val enabled: Boolean,
        val items: List<FrameResult>?,
        val encoding: Encoding,
        val bounds: RectF?,
        val cropBounds: RectF?,
        val timestamp: Long?,
        val name: String?,
        val bytes: ByteArray,
    ): State

    class Source(
        val channel: Channel
    ) : State

    class Timing(
        val time: Long,
        val sequence: Int
    ) : State

    class Label(
        val text: String?
    ) : State

    /**
     * The JSONObject is stored as passed, so the caller's later edits show through json.
     */
    class Metadata(
        val json: JSONObject
    ) : State

    class Reference(
        val source: MotionData
    ) : State

    class Config2(
        val options: LogEntry
    ) : State

    class Session(
        val owner: CameraInfo,
        val json: JSONObject
    ) : State
}
