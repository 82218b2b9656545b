/*
 * Copies six fields of the held value into a nested JSON object under name on the given payload.
 * handle delegates to writeTo, which calls the writeFrameStats extension to read source.value.
 */
package com.jallelor.sdk.core.payload

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.metrics.MetricSource
import com.jallelor.sdk.core.state.ErrorListener
import com.jallelor.sdk.core.state.ValueHolder
import org.json.JSONObject

class FrameStatsProperty(
        valueHolder: ValueHolder<ErrorListener?>,
        from: Set<ConnectionState>
) : MetricSource<ErrorListener?>("hold", valueHolder, from) {
    override fun handle(value: JSONObject) = writeTo(value as JSONObject)
    private fun writeTo(json: JSONObject) {
        json.writeFrameStats()
    }

    // Nothing is written while no statistics are held.
    private fun JSONObject.writeFrameStats() {
        source.value?.apply {
            put(
                    name, JSONObject().apply {
                put("frames_captured", framesCaptured)
                put("best_frame", bestFrame)
                put("max_queue_size", maxQueueSize)
                put("final_queue_size", finalQueueSize)
                put("blur_score_first_frame", blurScoreFirstFrame)
                put("blur_score_best_frame", blurScoreBestFrame)
            }
            )
        }
    }
}
