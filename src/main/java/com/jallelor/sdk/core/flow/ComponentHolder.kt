/*
 * Holds seven pipeline components given at construction and hands each back unchanged through its
 * SessionComponents getter, so callers get the same instance on every call. Nothing changes after
 * construction, and the getters may be called in any order.
 */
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
     * Getters match by type rather than by parameter name: this one returns the StateObserver
     * stored as configSource, and getCallbacks returns the CameraCallbacks stored as clockSource.
     */
    override fun getObserver(): com.jallelor.sdk.core.pipeline.StateObserver = configSource

    override fun getFrameSink(): com.jallelor.sdk.core.pipeline.FrameSink = sessionSource

    override fun getSink(): com.jallelor.sdk.core.pipeline.TimerSource = timerSource

    override fun getCallbacks(): com.jallelor.sdk.core.pipeline.CameraCallbacks = clockSource

    override fun getHandler(): com.jallelor.sdk.core.pipeline.FrameHandler = frameSource

    override fun getSelector(): com.jallelor.sdk.core.pipeline.ConfigHolder = sensorSource

    override fun getListener(): com.jallelor.sdk.core.pipeline.ConfigReceiver = eventSource
}
