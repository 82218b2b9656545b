/*
 * Builds a telemetry collector for a camera session and turns connection-state events into JSON
 * records. The factory creates one SessionFlows graph and wraps its parts in flow readers and
 * controllers, grouped in a ComponentHolder. It also builds a list of checks over the same graph's
 * flows, plus device checks that read the Context. That list goes to an EventDispatcher, which
 * becomes the listener. Each toJson call first passes the event to the listener, and only on the
 * first sighting of a state asks it to convert the event, then stamps the type and time. Seen
 * states stay in a per-instance set that is never cleared.
 */
package com.jallelor.sdk.core.payload

import android.content.Context
import com.jallelor.sdk.core.camera2.CameraComponents
import com.jallelor.sdk.core.codec.UtcClock
import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.connection.ResponseStore
import com.jallelor.sdk.core.dispatch.EventDispatcher
import com.jallelor.sdk.core.listener.EventListener
import com.jallelor.sdk.core.flow.ComponentHolder
import com.jallelor.sdk.core.flow.ConfigUpdater
import com.jallelor.sdk.core.flow.FrameAnalyzer
import com.jallelor.sdk.core.flow.PreviewController
import com.jallelor.sdk.core.flow.SampleFloatSource
import com.jallelor.sdk.core.flow.StateController
import com.jallelor.sdk.core.flow.StateFlowCollector
import com.jallelor.sdk.core.flow.StateFlowReader
import com.jallelor.sdk.core.metrics.BatteryChargingMonitor
import com.jallelor.sdk.core.metrics.BatteryLevelSource
import com.jallelor.sdk.core.metrics.BooleanCheck
import com.jallelor.sdk.core.metrics.ConnectionMonitor
import com.jallelor.sdk.core.metrics.FlowMetric
import com.jallelor.sdk.core.metrics.LongValueCheck
import com.jallelor.sdk.core.metrics.LowRamCheck
import com.jallelor.sdk.core.metrics.MetricSerializer
import com.jallelor.sdk.core.metrics.StateCheck
import com.jallelor.sdk.core.pipeline.SessionComponents
import com.jallelor.sdk.core.state2.SessionFlows
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import java.util.Locale

/**
 * The constructor is private, so instances come only from create, which wires all three
 * collaborators from one SessionFlows instance; recordedEvents starts empty by default.
 */
internal class MetricsCollector private constructor(
    override val flowSource: SessionComponents,
    override val statusSource: CameraComponents,
    private val eventListener: EventListener<JSONObject>,
    private val recordedEvents: HashSet<ConnectionState> = HashSet()
) : ResponseStore {

    companion object Factory {
        /**
         * Every component below is taken from the single sessionComponents value, so the holder,
         * the checks and statusSource all work over the same session objects.
         */
        fun create(context: Context): MetricsCollector {
            val sessionComponents = SessionFlows.create()
            val cameraComponents = sessionComponents.cameraState()
            val stateObserver = StateController(cameraComponents)
            val surfaceComponents = sessionComponents.surfaceState()
            val frameSink = StateFlowCollector(surfaceComponents)
            val cameraControls = sessionComponents.captureControls()
            val streamControls = StateFlowReader(cameraControls)
            val cameraOptions = sessionComponents.cameraOptions()
            val previewController = PreviewController(cameraOptions)
            val streamDiagnostics = sessionComponents.previewStateHolder()
            val sampleFloatSource = SampleFloatSource(streamDiagnostics)
            val videoConfig = sessionComponents.previewProvider()
            val frameAnalyzer = FrameAnalyzer(videoConfig)
            val frameCallbacks = sessionComponents.frameProvider()
            val connectionController = ConfigUpdater(frameCallbacks)
            val metricsHolder = ComponentHolder(
                stateObserver = stateObserver,
                frameSink = frameSink,
                streamControls = streamControls,
                previewController = previewController,
                sampleFloatSource = sampleFloatSource,
                frameAnalyzer = frameAnalyzer,
                connectionController = connectionController
            )
            // asStateFlow gives read-only views; streamFlow1 and streamFlow2 are two views of the
            // same previewStatusFlow, one averaged and one counted by the metrics below.
            val streamFlow1 = streamDiagnostics.previewStatusFlow.asStateFlow()
            val streamFlow2 = streamDiagnostics.previewStatusFlow.asStateFlow()
            val streamFlow3 = surfaceComponents.statusFlow.asStateFlow()
            val streamFlow4 = cameraComponents.statusFlowAlt.asStateFlow()
            // This is the list handed to EventDispatcher, in this order. FlowMetric entries
            // aggregate a flow by Average or Count. The property entries receive a set of
            // connection states under triggers or from. The last three read device state through
            // context.
            val stateChecks = listOf<StateCheck>(
                FlowMetric(
                    name = "fps",
                    flow = streamFlow1,
                    aggregation = FlowMetric.Aggregation.Average,
                    unit = FlowMetric.MetricUnit.FPS
                ),
                FlowMetric(
                    name = "total_frame_count",
                    flow = streamFlow2,
                    aggregation = FlowMetric.Aggregation.Count,
                    unit = FlowMetric.MetricUnit.FPS
                ),
                FlowMetric(
                    name = "frame_mean_encode_time",
                    flow = streamFlow3,
                    aggregation = FlowMetric.Aggregation.Average,
                    unit = FlowMetric.MetricUnit.MILLISECONDS
                ),
                BooleanCheck(
                    tag = "encoder_initialized",
                    observable = surfaceComponents.imageSource
                ),
                BooleanCheck(
                    tag = "encoder_initialized",
                    observable = surfaceComponents.imageSource
                ),
                FlowMetric(
                    name = "fd_mean_detect_time",
                    flow = streamFlow4,
                    aggregation = FlowMetric.Aggregation.Average,
                    unit = FlowMetric.MetricUnit.MILLISECONDS
                ),
                BooleanCheck(
                    tag = "fd_initialized",
                    observable = cameraComponents.frameSource
                ),
                LongValueCheck(
                    tag = "fd_timestamp",
                    observable = cameraComponents.sessionSource
                ),
                LongValueCheck(
                    tag = "video_stream_ready_timestamp",
                    observable = cameraControls.sessionSourceAlt
                ),
                ConnectionMonitor(
                    tag = "authentication_capture_time",
                    observable = cameraControls.streamSourceA
                ),
                ConnectionMonitor(
                    tag = "face_align_to_stream_time",
                    observable = cameraControls.streamSourceB,
                    until = ConnectionState.Streaming
                ),
                MetricSerializer(
                    tag = "fd_success_rate",
                    observable = cameraComponents.previewSource
                ),
                CameraSupportedResProperty(
                    valueHolder = cameraOptions.supportedSizes,
                    from = setOf(ConnectionState.Connected)
                ),
                PreviewSizesProperty(
                    sizesFlow = cameraOptions.previewSizes,
                    triggers = setOf(ConnectionState.Connected)
                ),
                CaptureResultsProperty(metricsFlow = videoConfig.captureResults),
                StreamedStatusProperty(triggers = setOf(ConnectionState.Streamed)),
                FrameStatsProperty(
                    valueHolder = frameCallbacks.frameValueSource,
                    from = setOf(ConnectionState.Streamed)
                ),
                ConnectedStatusProperty(triggers = setOf(ConnectionState.Connected)),
                LowRamCheck(context = context),
                BatteryLevelSource(context = context),
                BatteryChargingMonitor(context = context)
            )
            // The dispatcher built over the checks is the only listener, and toJson relies on its
            // onEvent and convert.
            val eventDispatcher = EventDispatcher(stateChecks)
            // statusSource gets the whole sessionComponents, while flowSource gets the holder of
            // wrapped parts.
            return MetricsCollector(
                flowSource = metricsHolder,
                statusSource = sessionComponents,
                eventListener = eventDispatcher
            )
        }
    }

    // Each event type is serialized only once; repeated events yield null.
    override fun toJson(event: ConnectionState): Any? {
        // onEvent runs before the duplicate check, so the listener sees every event, repeats
        // included, even when toJson then returns null.
        eventListener.onEvent(event)
        // HashSet.add returns false when the state is already present. For example, the sequence
        // Connected, Streamed, Connected yields a JSON object, a JSON object, then null.
        if (!recordedEvents.add(event)) {
            return null
        }
        return recordEvent(event)
    }

    /**
     * Builds the record from the listener's converted object, then writes two keys after it, so
     * they overwrite any same-named keys that convert produced.
     */
    private fun recordEvent(event: ConnectionState): JSONObject {
        val json = eventListener.convert(event)
        // Locale.ROOT keeps the lowercasing independent of the device locale, so Streamed becomes
        // streamed on every device.
        json.put("event_type", event.name.lowercase(Locale.ROOT))
        // The timestamp is read here, after onEvent and convert have both run for this event.
        json.put("timestamp", UtcClock.now())
        return json
    }
}
