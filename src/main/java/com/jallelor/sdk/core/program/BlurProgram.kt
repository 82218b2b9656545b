package com.jallelor.sdk.core.program

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.shader.ShaderLoader
import com.jallelor.sdk.core.uniform.CubicCurveSampler
import com.jallelor.sdk.core.uniform.ViewCallbacks

/**
 * A program which outputs the pixels of the underlying texture with blur and an oval in the middle.
 */
class BlurProgram(context: Context, viewCallbacks: ViewCallbacks) : NativeProgram(viewCallbacks) {

    /**
     * Created before init runs, since property initializers execute in declaration order.
     */
    private val helper = CubicCurveSampler()

    init {
        // shaders
        val vertexShaderResId = R.raw.vertex_default
        val fragmentShaderResId = R.raw.fragment_blur_with_hoval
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
     * The first call only initializes uniforms and returns, so blur, oval and shared updates begin
     * on the second call.
     */
    override fun prepare() {
        if (!initialized) {
            // Runs before the uniform setup and uses the program set in init.
            CubicCurveSampler.dispatch(arrayOf(helper, program), 601735021, -601735021, program)
            initUniforms()
            initBlurUniforms()
            initOvalUniforms()

            initialized = true
            // The first call only does the setup.
            return
        }

        updateBlurUniforms()
        updateOvalUniforms()

        updateUniforms()
    }

    companion object

}
