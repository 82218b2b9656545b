/*
 * Keeps a two-value point set by setPoint and a SampleBuffer bounded by the companion's min and
 * max pairs, forwarding start, stop and timeout calls to that buffer. setCount uploads the point
 * as uniform "p" and the buffer's current sample as "q".
 */
package com.jallelor.sdk.core.uniform

import com.jallelor.sdk.core.sample.SampleBuffer

class PointHandle : GlUniforms() {

    private val point = floatArrayOf(0f, 0f)
    private val sampler = SampleBuffer(minValues, maxValues)

    /**
     * The count argument is used only as the index for uniform location lookup.
     */
    fun setCount(count: Int) = applyUniforms(count)
    fun setTimeout(millis: Long) = updateTimeout(millis)
    fun start() = startSampling()
    fun stop() = stopSampling()
    fun setPoint(x: Float, y: Float) = storePoint(x, y)

    // uploads the stored point and the current sample to the program's uniforms
    private fun applyUniforms(layerIndex: Int) {
        val q = sampler.currentSample()
        setUniform2f(getLocation(layerIndex, "p"), point[0], point[1])
        setUniform2f(getLocation(layerIndex, "q"), q[0], q[1])
    }

    private fun storePoint(x: Float, y: Float) {
        point[0] = x
        point[1] = y
    }

    private fun startSampling() {
        sampler.start()
    }

    private fun updateTimeout(ms: Long) {
        sampler.setTimeout(ms)
    }

    private fun stopSampling() {
        sampler.stop()
    }

    companion object {
        private val minValues = floatArrayOf(0.1f, 0.1f)
        private val maxValues = floatArrayOf(3f, 3f)
    }
}
