/*
 * Assembles one camera session's state as seven holder objects behind the CameraComponents
 * interface. The create factory builds each holder from freshly made flows, value holders, timers
 * and config sources, and then passes them to the constructor. Callers reach the state through the
 * interface properties or through the three extra ones.
 */
package com.jallelor.sdk.core.state2

import com.jallelor.sdk.core.camera2.CameraComponents
import com.jallelor.sdk.core.camera2.CameraOptions
import com.jallelor.sdk.core.camera2.CameraState
import com.jallelor.sdk.core.camera2.CaptureControls
import com.jallelor.sdk.core.camera2.FrameProvider
import com.jallelor.sdk.core.camera2.PreviewProvider
import com.jallelor.sdk.core.camera2.PreviewStateHolder
import com.jallelor.sdk.core.camera2.SurfaceState
import com.jallelor.sdk.core.state.Counter
import com.jallelor.sdk.core.state.CaptureConfig
import com.jallelor.sdk.core.state.ConfigSource
import com.jallelor.sdk.core.state.DataProvider
import com.jallelor.sdk.core.state.StartTimer
import com.jallelor.sdk.core.state.ValueHolder
import com.jallelor.sdk.core.util.Sample
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Five parameters override CameraComponents members; sink, logger and dispatcher have no override,
 * so they are public properties outside that interface.
 */
internal class SessionFlows(
    override val surfaceState: SurfaceState,
    override val cameraState: CameraState,
    val sink: CaptureControls,
    override val cameraOptions: CameraOptions,
    override val previewState: PreviewStateHolder,
    val logger: PreviewProvider,
    val dispatcher: FrameProvider
) : CameraComponents {
    companion object {
        /**
         * Each call makes new holders, so two sessions built here share no flow, timer or counter.
         */
        fun create(): SessionFlows {
            val surfaceState = FlowDataHolder(MutableStateFlow(Sample.DEFAULT), DataProvider())
            // The camera state gets two separate flows, each starting at Sample.DEFAULT.
            val cameraState = CameraStateHolder(MutableStateFlow(Sample.DEFAULT), MutableStateFlow(Sample.DEFAULT), DataProvider(), StartTimer(), Counter())
            val cameraSink = ConfigPairHolder(ConfigSource(), ConfigSource(), StartTimer())
            val cameraOptions = CameraOptionsHolder(MutableStateFlow(Sample.DEFAULT), ValueHolder(), ValueHolder())
            val previewState = PreviewStateFlowHolder(MutableStateFlow(Sample.DEFAULT))
            val sessionData = SessionHolder(ValueHolder(CaptureConfig()))
            val frameDispatcher = ResultHolder(ValueHolder())
            // Arguments are positional, so sessionData becomes logger and frameDispatcher becomes
            // dispatcher.
            return SessionFlows(surfaceState, cameraState, cameraSink, cameraOptions, previewState, sessionData, frameDispatcher)
        }
    }
}
