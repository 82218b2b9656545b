package com.jallelor.sdk.core.uniform

class LayerAlpha : GlUniforms() {

    /**
     * Used until setAlpha is called; setAlpha stores any value without clamping.
     */
    private var alpha = 0.75f

    // sets the alpha value
    fun setAlpha(value: Float) {
        alpha = value
    }

    // uploads the alpha value to the program's "blendAlpha" uniform
    fun setLayerIndex(layer: Int) {
        setUniform1f(getLocation(layer, "blendAlpha"), alpha)
    }

    companion object
}
