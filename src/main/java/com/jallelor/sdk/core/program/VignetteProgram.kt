/*
 * Builds a vignette shader program and sets up its handles and uniforms once per instance. The
 * constructor hands the context and two raw shader resources to ShaderInvoker.dispatch and stores
 * the Int result in vertexShader. prepare() passes the instance through the static dispatch, which
 * drops its numeric arguments, to initialize. The companion counters are static and shared across
 * instances, while the initialized flag is kept per object.
 */
package com.jallelor.sdk.core.program

import android.content.Context

import com.jallelor.sdk.R
import com.jallelor.sdk.core.uniform.ViewCallbacks
import com.jallelor.sdk.core.render2.ShaderInvoker

class VignetteProgram(
    context: Context, viewCallbacks: ViewCallbacks
) : NativeProgram(viewCallbacks) {
    init {
        vertexShader = ShaderInvoker.dispatch(arrayOf<Any?>(
            context, R.raw.vertex_default, R.raw.fragment_vignette
        ), -1592548352, 1592548354, R.raw.vertex_default) as Int
    }

    private var initialized: Boolean = false

    companion object {
        private var finallyState = 1
        @kotlin.jvm.JvmField
        private var throwsState = 0

        @kotlin.jvm.JvmStatic
        fun dispatch(args: Array<Any?>, code: Int, checkCode: Int, hash: Int): Any? {
            return initialize(args)
        }

        // Runs the one-time setup on the first call; the counter updates around it are opaque
        private fun initialize(args: Array<Any?>): Any? {
            val vignetteProgram: VignetteProgram = args[0] as VignetteProgram
            val zero = 2 % 2
            val current = finallyState
            val flipped = current xor 37
            val doubled = ((current and 37) or flipped) shl 1
            // These two steps add 37 to current, so the starting finallyState of 1 gives 38.
            val sum = doubled - flipped
            throwsState = sum % 128
            val parity = sum % 2
            if (!vignetteProgram.initialized) {
                val shifted = ((current xor 119) or (current and 119)) shl 1
                val negated = -((current.inv() and 119) or (current and 119.inv()))
                val next = (shifted and negated) + (negated or shifted)
                throwsState = next % 128
                val nextParity = next % 2
                // initHandles runs before initUniforms, and the flag is set only after both
                // return.
                vignetteProgram.initHandles()
                vignetteProgram.initUniforms()
                vignetteProgram.initialized = true
                val latest = throwsState
                // This adds 121 to latest, so a latest of 120 gives 241 and finallyState becomes
                // 113.
                val advanced = (latest xor 121) + ((latest and 121) shl 1)
                finallyState = advanced % 128
                val advancedParity = advanced % 2
            }
            val last = throwsState
            val result = (last and 25) + (last or 25)
            finallyState = result % 128
            if (result % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }
    }

    override fun prepare() {
        dispatch(arrayOf<Any?>(this), 93685450, -93685450, System.identityHashCode(this))
    }

}
