package com.jallelor.sdk.core.program

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.shader.ShaderLoader
import com.jallelor.sdk.core.uniform.ViewCallbacks

/**
 * A program using the default vertex shader and the normalizing fragment shader.
 */
class NormalizingProgram(context: Context, viewCallbacks: ViewCallbacks) : NativeProgram(viewCallbacks) {

    /**
     * Builds the program at construction; the cast throws unless the loader returns an Int.
     */
    init {
        // shaders
        val vertexShaderResId = R.raw.vertex_default
        val fragmentShaderResId = R.raw.fragment_normalizing
        // Builds the GL program from the two shader resources
        program = ShaderLoader.loadNativeProgram(
            arrayOf(context, vertexShaderResId, fragmentShaderResId),
            -1592548352,
            1592548354,
            vertexShaderResId
        ) as Int
    }

    /**
     * Has no per-frame state, so it needs no initialized flag.
     */
    override fun prepare() {
        // Nothing to set up or update for this program.
    }

}
