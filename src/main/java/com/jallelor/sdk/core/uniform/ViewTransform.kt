/*
 * Keeps a view transform in a ViewHandle and routes every public call through one static dispatch,
 * which picks an operation from the sum of its first two integer keys. The setters pass offsets or
 * bounds into the handle. The getters read floats back from it, and setScale pushes four handle
 * values into a shader program's uniforms. The handle is the only state, and all calls on an
 * instance share it.
 */
package com.jallelor.sdk.core.uniform

import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.core.view.ViewHandle

/**
 * Holds the view transform state and hands its values to shaders through [GlUniforms].
 */
class ViewTransform : GlUniforms() {

    /**
     * Each instance owns its own handle, and every companion helper reaches it through args[0].
     */
    private val state = ViewHandle()

    // Writes the current scale and offset values into the uniforms of the given program.
    fun setScale(scale: Int) {
        // The keys sum to 0, which matches no case, so the else branch runs pushUniforms with
        // scale as the program handle.
        dispatch(arrayOf(this, scale), -1959447281, 1959447281, scale)
    }

    fun getScaleX(): Float {
        // The keys sum to 1, which selects readScaleX. The cast throws if the handle returns
        // anything but a Float.
        return dispatch(arrayOf(this), -1819553504, 1819553505, System.identityHashCode(this)) as Float
    }

    fun getScaleY(): Float {
        // These keys also sum to 1, so this call goes through readScaleX as well.
        return dispatch(arrayOf(this), -361782806, 361782807, System.identityHashCode(this)) as Float
    }

    fun applyBounds(rect: Rect, size: Size) {
        // The keys sum to 4, which selects updateBounds, and that passes rect and size to the
        // handle unchanged.
        dispatch(arrayOf(this, rect, size), -483294060, 483294064, System.identityHashCode(this))
    }

    fun setOffset(x: Int, y: Int) {
        // The keys sum to 3, which selects updateOffset. x is passed as the third key, but
        // dispatch does not read it.
        dispatch(arrayOf(this, x, y), 2014495752, -2014495749, x)
    }

    companion object {

        // The sum of the first two keys selects the operation.
        @JvmStatic
        fun dispatch(args: Array<Any?>, k1: Int, k2: Int, k3: Int): Any? = when (k1 + k2) {
            1 -> readScaleX(args)
            2 -> readOffsetY(args)
            3 -> updateOffset(args)
            4 -> updateBounds(args)
            else -> pushUniforms(args)
        }

        /**
         * args[1] is the program. Each uniform name is looked up there and set from a handle read
         * whose keys sum to 14, 9, 7 and 4 in turn.
         */
        private fun pushUniforms(args: Array<Any?>): Any? {
            val ls = args[0] as ViewTransform
            val p = (args[1] as Number).toInt()
            GlUniforms.setUniform(GlUniforms.uniformLocation(p, "scaleX"),
                ViewHandle.dispatch(arrayOf(ls.state), 155883461, -155883447, System.identityHashCode(ls.state)) as Float)
            GlUniforms.setUniform(GlUniforms.uniformLocation(p, "scaleY"),
                ViewHandle.dispatch(arrayOf(ls.state), -1809178845, 1809178854, System.identityHashCode(ls.state)) as Float)
            GlUniforms.setUniform(GlUniforms.uniformLocation(p, "offsetX"),
                ViewHandle.dispatch(arrayOf(ls.state), 1301728168, -1301728161, System.identityHashCode(ls.state)) as Float)
            GlUniforms.setUniform(GlUniforms.uniformLocation(p, "offsetY"),
                ViewHandle.dispatch(arrayOf(ls.state), -43791914, 43791918, System.identityHashCode(ls.state)) as Float)
            return null
        }

        private fun updateOffset(args: Array<Any?>): Any? {
            val ls = args[0] as ViewTransform
            val w = (args[1] as Number).toInt()
            val h = (args[2] as Number).toInt()
            ViewHandle.dispatch(arrayOf(ls.state, w, h), -41539050, 41539058, w)
            return null
        }

        private fun updateBounds(args: Array<Any?>): Any? {
            val ls = args[0] as ViewTransform
            val r = args[1] as Rect
            val sz = args[2] as Size
            ViewHandle.dispatch(arrayOf(ls.state, r, sz), -1357600671, 1357600687, System.identityHashCode(ls.state))
            return null
        }

        private fun readScaleX(args: Array<Any?>): Any? {
            val ls = args[0] as ViewTransform
            val handle = ls.state
            return ViewHandle.dispatch(arrayOf(handle), 155883461, -155883447, System.identityHashCode(handle)) as Float
        }

        /**
         * Uses the same handle keys (sum 4) as the offsetY uniform in pushUniforms.
         */
        private fun readOffsetY(args: Array<Any?>): Any? {
            val ls = args[0] as ViewTransform
            val handle = ls.state
            return ViewHandle.dispatch(arrayOf(handle), -43791914, 43791918, System.identityHashCode(handle)) as Float
        }
    }
}
