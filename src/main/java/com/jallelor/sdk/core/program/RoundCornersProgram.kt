package com.jallelor.sdk.core.program

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.shader.ShaderLoader
import com.jallelor.sdk.core.uniform.ViewCallbacks

/**
 * A program that draws the texture through a rounded-corners mask.
 */
class RoundCornersProgram(context: Context, viewCallbacks: ViewCallbacks) : NativeProgram(viewCallbacks) {

    /**
     * A result that is not an Int makes the cast throw.
     */
    init {
        // shaders
        val vertexShaderResId = R.raw.vertex_default
        val fragmentShaderResId = R.raw.fragment_round_corners_mask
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
     * Uniforms are set up once on the first call, then updated on every call, including that first
     * one.
     */
    override fun prepare() {
        if (!initialized) {
            initUniforms()

            initialized = true
        }

        updateUniforms()
    }
}
