package com.jallelor.sdk.core.flow

/** Container for session pipeline components. */
class ComponentHolder(
    private val configSource: com.jallelor.sdk.core.pipeline.StateObserver,
    private val sessionSource: com.jallelor.sdk.core.pipeline.FrameSink,
    private val timerSource: com.jallelor.sdk.core.pipeline.TimerSource,
    private val clockSource: com.jallelor.sdk.core.pipeline.CameraCallbacks,
    private val frameSource: com.jallelor.sdk.core.pipeline.FrameHandler,
    private val sensorSource: com.jallelor.sdk.core.pipeline.ConfigHolder,
    private val eventSource: com.jallelor.sdk.core.pipeline.ConfigReceiver,
) : com.jallelor.sdk.core.pipeline.SessionComponents {

    /**
     * Each getter returns its constructor argument unchanged, paired by type rather than by
     * parameter name. Nothing is wrapped or cached, so the pipeline sees exactly the objects
     * passed in.
     */
    override val observer: com.jallelor.sdk.core.pipeline.StateObserver
        get() = configSource

    override val frameSink: com.jallelor.sdk.core.pipeline.FrameSink
        get() = sessionSource

    /**
     * This property exposes the TimerSource, not a frame sink.
     */
    override val sink: com.jallelor.sdk.core.pipeline.TimerSource
        get() = timerSource

    override val callbacks: com.jallelor.sdk.core.pipeline.CameraCallbacks
        get() = clockSource

    override val handler: com.jallelor.sdk.core.pipeline.FrameHandler
        get() = frameSource

    override val selector: com.jallelor.sdk.core.pipeline.ConfigHolder
        get() = sensorSource

    override val listener: com.jallelor.sdk.core.pipeline.ConfigReceiver
        get() = eventSource
}
