package com.jallelor.sdk.core.state

/** The statistics of a capture's frames that the frame source hands on once the stream ends. */
class ErrorListener(
    val framesCaptured: Int,
    val bestFrame: Int,
    val maxQueueSize: Int,
    val finalQueueSize: Int,
    val blurScoreFirstFrame: Double,
    val blurScoreBestFrame: Double,
)
