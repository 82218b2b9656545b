/*
 * Implements CameraCallbacks over a CameraOptions source: configure emits a Sample into
 * optionsStatusFlow, while config and getZoom read that flow's current value, so both follow the
 * latest emitted Sample.
 */
package com.jallelor.sdk.core.flow

import android.util.Size
import com.jallelor.sdk.core.camera.OptionsReceiver
import com.jallelor.sdk.core.camera2.CameraOptions
import com.jallelor.sdk.core.pipeline.CameraCallbacks
import com.jallelor.sdk.core.util.Sample

class PreviewController(private val source: CameraOptions) : CameraCallbacks {
    override suspend fun configure(sample: Sample) {
        source.optionsStatusFlow.emit(sample)
    }

    override val config: Sample?
        get() = source.optionsStatusFlow.value

    override fun getZoom(): Float {
        // Zoom comes from that same current Sample, converted to Double and then to Float.
        return source.optionsStatusFlow.value.toDouble().toFloat()
    }

    override fun addListener(listener: OptionsReceiver) {
        val local = source.optionsReceiver
        local.set(listener)
    }

    override fun setPreviewSizes(sizes: List<Size>) {
        source.supportedSizes.set(sizes)
    }

}
