/*
 * Precomputes four cubic Bezier curves from fixed control values when an instance is built, each
 * stored as a 99-float array. setStepCount uploads these stored arrays and their length as GL
 * uniforms for the given program index, so nothing is resampled per call.
 */
package com.jallelor.sdk.core.uniform

class CubicCurveSampler : GlUniforms() {

    companion object

    /**
     * Must stay declared above the four curve properties: they call buildCurve during
     * construction, and a later declaration would leave this 0 and the arrays empty.
     */
    private val totalPoints = 99
    private val htXControls = floatArrayOf(0.5f, 0.08667f, 0f, 0f)
    private val htYControls = floatArrayOf(1f, 1f, 0.7925f, 0.525f)
    private val hbXControls = floatArrayOf(0f, 0f, 0.18f, 0.5f)
    private val hbYControls = floatArrayOf(0.525f, 0.2575f, 0f, 0f)

    private val htX = buildCurve(htXControls)
    private val htY = buildCurve(htYControls)
    private val hbX = buildCurve(hbXControls)
    private val hbY = buildCurve(hbYControls)

    // samples the cubic Bezier curve given by four control values at totalPoints evenly spaced steps
    private fun buildCurve(p: FloatArray): FloatArray {
        val res = mutableListOf<Float>()
        for (i in 0 until totalPoints) {
            // t runs from 0 up to 98/99, so the last control value is approached but never sampled
            // exactly; for htY the first sample is exactly 1.
            val t = i.toFloat() / totalPoints
            val u = 1f - t
            val v = (Math.pow(u.toDouble(), 3.0).toFloat() * p[0]
                + Math.pow(u.toDouble(), 2.0).toFloat() * p[1] * 3f * t
                + p[2] * 3f * u * Math.pow(t.toDouble(), 2.0).toFloat()
                + p[3] * Math.pow(t.toDouble(), 3.0).toFloat())
            res.add(v)
        }
        return res.toFloatArray()
    }

    // uploads the point count and the sampled curves to the program's uniforms
    private fun applyUniforms(uniforms: CubicCurveSampler, targetColorScheme: Int) {
        setUniform1i(getLocation(targetColorScheme, "totalPoints"), uniforms.totalPoints)
        setUniform1fv(getLocation(targetColorScheme, "ht_x"), uniforms.htX)
        setUniform1fv(getLocation(targetColorScheme, "ht_y"), uniforms.htY)
        setUniform1fv(getLocation(targetColorScheme, "hb_x"), uniforms.hbX)
        setUniform1fv(getLocation(targetColorScheme, "hb_y"), uniforms.hbY)
    }

    fun setStepCount(targetColorScheme: Int) = applyUniforms(this, targetColorScheme)
}
