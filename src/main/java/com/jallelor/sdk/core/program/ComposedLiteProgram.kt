package com.jallelor.sdk.core.program

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.shader.ShaderLoader
import com.jallelor.sdk.core.uniform.ViewCallbacks

/**
 * A program using the crop vertex shader and the lite composed fragment shader.
 */
class ComposedLiteProgram(context: Context, viewCallbacks: ViewCallbacks) : NativeProgram(viewCallbacks) {

    init {
        // shaders
        val vertexShaderResId = R.raw.vertex_crop
        val fragmentShaderResId = R.raw.fragment_composed_lite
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
     * Always reports ready, whatever the setup state.
     */
    override val isReady: Boolean
        get() = true

    override fun prepare() {
        updateCropUniforms()

        bindTextures()
        // Overlay texture and uniforms are set only on the first call, after textures are bound;
        // later calls only update crop uniforms and bind textures.
        if (!initialized) {
            initTextureParams()
            initOverlayTexture()
            updateOverlayUniforms()

            initialized = true
        }
    }
}
