package com.jallelor.sdk.core.program

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.shader.ShaderLoader
import com.jallelor.sdk.core.uniform.ViewCallbacks

/**
 * A program using the crop vertex and fragment shaders.
 */
class CropProgram(context: Context, viewCallbacks: ViewCallbacks) : NativeProgram(viewCallbacks) {

    /**
     * The cast throws if the loader does not return an Int.
     */
    init {
        // shaders
        val vertexShaderResId = R.raw.vertex_crop
        val fragmentShaderResId = R.raw.fragment_crop
        // Builds the GL program from the two shader resources
        program = ShaderLoader.loadNativeProgram(
            arrayOf(context, vertexShaderResId, fragmentShaderResId),
            -1592548352,
            1592548354,
            vertexShaderResId
        ) as Int
    }

    /**
     * Crop uniforms are refreshed on every call; this program has no one-time setup.
     */
    override fun prepare() {
        updateCropUniforms()
    }
}
