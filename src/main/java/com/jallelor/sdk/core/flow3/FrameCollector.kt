package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.camera.ScreenOrientation
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.util.Dispatch
import kotlinx.coroutines.flow.FlowCollector

// Resolves the orientation for each collected rotation value, binds it to the processor
// and emits the updated camera settings.
internal class FrameCollector(private val receiver: FrameProcessor) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-numeric value throws here; any Number is truncated to Int.
        val cameraRotation = (value as Number).toInt()
        val screenOrientation = Dispatch.dispatch(arrayOf(cameraRotation, receiver.config.mode()),
            34030127, -34030127, System.currentTimeMillis().toInt()) as ScreenOrientation
        receiver.screenOrientation = screenOrientation
        // Reports the resolved orientation's rotation, not the raw camera rotation, with the
        // configured lens facing.
        receiver.stateEvents.emit(Message.CameraSettings(receiver.config.lensFacing(), screenOrientation.rotation))
    }
}
