/*
 * Wraps a PreviewStateHolder as a FrameHandler: each processed sample is emitted into its
 * previewStatusFlow.
 */
package com.jallelor.sdk.core.flow

class SampleFloatSource(
    private val sampleHolder: com.jallelor.sdk.core.camera2.PreviewStateHolder,
) : com.jallelor.sdk.core.pipeline.FrameHandler {

    /**
     * Read again on every access, so it follows the flow's current value.
     */
    override val aspectRatio: Float
        get() = sampleHolder.previewStatusFlow.value.aspectRatio().toFloat()

    override suspend fun processFrame(sample: com.jallelor.sdk.core.util.Sample) {
        emitSample(sample)
    }

    private suspend fun emitSample(sample: com.jallelor.sdk.core.util.Sample) {
        sampleHolder.previewStatusFlow.emit(sample)
    }
}
