package com.jallelor.sdk.core.program

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.shader.ShaderLoader
import com.jallelor.sdk.core.uniform.ViewCallbacks

/**
 * A program using the default vertex shader and the lite flashing fragment shader.
 */
class FlashingLiteProgram(context: Context, viewCallbacks: ViewCallbacks) : NativeProgram(viewCallbacks) {

    /**
     * Runs at construction, so the program exists before prepare is called.
     */
    init {
        // shaders
        val vertexShaderResId = R.raw.vertex_default
        val fragmentShaderResId = R.raw.fragment_flashing_lite
        // Builds the GL program from the two shader resources
        program = ShaderLoader.loadNativeProgram(
            arrayOf(context, vertexShaderResId, fragmentShaderResId),
            -1592548352,
            1592548354,
            vertexShaderResId
        ) as Int
    }

    // Whether the one-time setup has been done.
    private var initialized = false

    /**
     * Texture parameters are set only on the first call; textures are bound and overlay uniforms
     * updated on every call.
     */
    override fun prepare() {
        if (!initialized) {
            initTextureParams()

            initialized = true
        }

        bindTextures()
        updateOverlayUniforms()
    }

}
