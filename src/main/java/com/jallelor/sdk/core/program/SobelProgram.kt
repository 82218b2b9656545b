/*
 * Builds a Sobel-filter shader program and runs its uniform setup once per instance. The
 * constructor passes the context and two raw shader resources to ShaderInvoker.dispatch and keeps
 * the Int it returns in vertexShader. prepare() then sends the instance through the static
 * dispatch into initialize, which calls initTextureUniforms only while that instance's initialized
 * flag is false. The two companion counters are shared by every instance, so each call's
 * arithmetic depends on all earlier calls.
 */
package com.jallelor.sdk.core.program

import android.content.Context

import com.jallelor.sdk.R
import com.jallelor.sdk.core.uniform.ViewCallbacks
import com.jallelor.sdk.core.render2.ShaderInvoker

class SobelProgram(
    context: Context, viewCallbacks: ViewCallbacks
) : NativeProgram(viewCallbacks) {
    init {
        vertexShader = ShaderInvoker.dispatch(arrayOf<Any?>(
            context, R.raw.vertex_default, R.raw.fragment_sobel_lite
        ), -1592548352, 1592548354, R.raw.vertex_default) as Int
    }

    /**
     * Per-instance guard that is set only after initTextureUniforms returns, so later prepare()
     * calls skip the setup.
     */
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
            val sobelProgram: SobelProgram = args[0] as SobelProgram
            val zero = 2 % 2
            // With the starting throwsState of 0, next is 21, so finallyState becomes 21.
            val next = throwsState + 21
            finallyState = next % 128
            if (next % 2 == 0) {
                val wasInitialized = sobelProgram.initialized
                throw NullPointerException()
            }
            if (!sobelProgram.initialized) {
                sobelProgram.initTextureUniforms()
                sobelProgram.initialized = true
                val latest = throwsState
                val advanced = (latest and 91) + (latest or 91)
                finallyState = advanced % 128
                val advancedParity = advanced % 2
            }
            val current = finallyState
            val flipped = (current and 79.inv()) or (current.inv() and 79)
            val doubled = -(-((current and 79) shl 1))
            val result = (flipped xor doubled) + ((doubled and flipped) shl 1)
            throwsState = result % 128
            if (result % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }
    }

    override fun prepare() {
        dispatch(arrayOf<Any?>(this), -1440047096, 1440047096, System.identityHashCode(this))
    }

}
