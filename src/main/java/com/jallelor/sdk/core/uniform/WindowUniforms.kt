/*
 * Holds one window width and height per instance and sends them, with a threshold value, to a
 * shader program through the inherited GlUniforms setters. setWindow must run before refresh,
 * because windowSize starts empty and refresh would throw ArrayIndexOutOfBoundsException when it
 * reads element 0. Both public methods go through this class's own companion dispatch, whose
 * counters are separate from those in GlUniforms.
 */
package com.jallelor.sdk.core.uniform

class WindowUniforms : GlUniforms() {
    private var windowSize: FloatArray
    init {
        var sArr: FloatArray
        sArr = FloatArray(0)
        windowSize = sArr
    }

    /**
     * Passes the instance as the first array entry, so the static worker can write its windowSize
     * field.
     */
    public fun setWindow(p: Int, p2: Int) {
        dispatch(arrayOf<Any>(this, p, p2), 74587676, -74587675, p)
    }

    /**
     * p is the program id used for every uniform lookup.
     */
    public fun refresh(p: Int) {
        dispatch(arrayOf<Any>(this, p), -1751501429, 1751501429, p)
    }

    companion object {
        private var finallyValue: Int
        private var throwsValue: Int
        /**
         * finallyValue is assigned only here, and the workers below write only throwsValue, so
         * finallyValue stays 1 and fixes each worker's branch.
         */
        init {
            var temp: Int
            finallyValue = 1
            temp = finallyValue + 47

            throwsValue = temp % 128
            val q: Int = temp % 2
        }

        /**
         * With finallyValue at 1, 1 + 69 = 70 is even, so the else branch always runs and stores
         * the two-element array [width, height].
         */
        private fun setWindow(arr: Array<Any>): Any? {
            val uniforms = arr[0]
            val obj = uniforms as WindowUniforms
            val p = arr[1]
            val width = p as Int
            val p2 = arr[2]
            val height = p2 as Int
            var temp: Int
            temp = finallyValue + 69

            throwsValue = temp % 128
            temp = temp % 2
            val fArr: FloatArray
            if (temp != 0) {
                fArr = FloatArray(4)
                val arr2: FloatArray = fArr
                arr2.set(0, width.toFloat())
                arr2.set(1, height.toFloat())
            } else {
                fArr = floatArrayOf(width.toFloat(), height.toFloat())
            }
            obj.windowSize = fArr
            return null
        }

        /**
         * With finallyValue at 1, 1 + 107 = 108 is even, so the else branch always runs: threshold
         * is set to 1.0 and uWindow to (width, height). Both locations are looked up by name on
         * every call.
         */
        private fun refresh(arr: Array<Any>): Any? {
            val uniforms = arr[0]
            val obj = uniforms as WindowUniforms
            val p = arr[1]
            val progId = p as Int
            var temp: Int
            var temp2: Int
            temp = finallyValue + 107

            com.jallelor.sdk.core.uniform.WindowUniforms.Companion.throwsValue = temp % 128
            temp = temp % 2
            if (temp != 0) {
                setUniform1f(getLocation(progId, "threshold"), 2.0.toFloat())
                val lCentring: FloatArray = obj.windowSize
                setUniform2f(getLocation(progId, "uWindow"), lCentring.get(1), lCentring.get(0))
            } else {
                setUniform1f(getLocation(progId, "threshold"), 1.0.toFloat())
                val lCentring2: FloatArray = obj.windowSize
                setUniform2f(getLocation(progId, "uWindow"), lCentring2.get(0), lCentring2.get(1))
            }
            temp2 = finallyValue + 29

            throwsValue = temp2 % 128
            temp2 = temp2 % 2
            return null
        }

        // The selector arguments evaluate to 1 for setting the window size, anything else refreshes the uniforms.
        public final fun dispatch(arr: Array<Any>, p: Int, p2: Int, p3: Int): Any? {
            val i: Int = p2.inv()
            val i2: Int = (p2 or (p3.inv() or p)).inv()
            if (p * 471 + p2 * 471 + (p or p2) * -470 + ((p.inv() or i).inv() or (i or p3).inv() or i2) * -470 + ((p or i or p3).inv() or i2) * 470
                    != 1) {
                return refresh(arr)
            }
            return setWindow(arr)
        }
    }
}
