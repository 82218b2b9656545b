/*
 * Derives an inner and outer ring radius from a width and height and uploads both as float
 * uniforms to a given program; until setRadii runs, applyRadii sends the default 1 for each.
 */
package com.jallelor.sdk.core.uniform

import kotlin.math.pow
import kotlin.math.sqrt

internal class RingShape : GlUniforms() {
    var innerRadius: Float = 1f

    var outerRadius: Float = 1f

    fun setRadii(width: Int, height: Int) {
        // Width 300 gives 300 / 0.75 / 2 = 200.
        innerRadius = width / SIZE_FACTOR / 2f
        // Half the diagonal, so 600 by 800 gives 500.
        outerRadius = sqrt((width / 2f).toDouble().pow(2.0) + (height / 2f).toDouble().pow(2.0)).toFloat()
    }

    fun applyRadii(program: Int) {
        setUniform1f(getLocation(program, "innerRadius"), innerRadius)
        setUniform1f(getLocation(program, "outerRadius"), outerRadius)
    }

    companion object {
        private const val SIZE_FACTOR = 0.75f
    }
}
