/*
 * Wraps GLES20 uniform calls behind one static dispatcher. Each public setter, and getLocation,
 * packs its arguments into an Array<Any> and passes dispatch a fixed pair of selector constants
 * plus its first argument; dispatch turns these into a case number that runs one private worker.
 * Each worker unpacks the array by position with casts, makes the GLES20 call, and updates the two
 * companion counters, whose parity picks its branch. The counters live in the companion, so all
 * callers and subclass instances share them, and each call's branch depends on the calls made
 * before it.
 */
package com.jallelor.sdk.core.uniform

import android.opengl.GLES20
import java.nio.FloatBuffer

abstract class GlUniforms {
    companion object {
        // Rolling state counters; their parity selects between the code paths below.
        private var finallyValue: Int = 1
        private var throwsValue: Int = 0
        @JvmStatic
        protected fun getLocation(p: Int, str: String): Int {
            val result = dispatch(arrayOf<Any>(p, str), 1318702194, -1318702191, p) as Int
            return result
        }

        /**
         * Expects arr as [location Int, FloatArray], and the array length is the count. Traced
         * from the initial throwsValue 0: 0 + 81 = 81 is odd, so the else branch uploads and
         * finallyValue becomes 81; then 0 + 17 = 17 is odd, so null is returned.
         */
        private fun uniform1fv(arr: Array<Any>): Any? {
            val p = arr[0]
            val obj = p as Int
            val p2 = arr[1]
            val fArr = p2 as FloatArray
            var temp: Int
            temp = throwsValue + 81

            finallyValue = temp % 128
            if (temp % 2 == 0) {
                GLES20.glUniform1fv(obj, fArr.size, FloatBuffer.wrap(fArr))
                throw NullPointerException()
            } else {
                GLES20.glUniform1fv(obj, fArr.size, FloatBuffer.wrap(fArr))
            }
            temp = throwsValue + 17

            finallyValue = temp % 128
            if (temp % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return null
        }

        public fun setUniform1fv(p: Int, fArr: FloatArray) {
            dispatch(arrayOf<Any>(p, fArr), -471883341, 471883346, p)
        }

        /**
         * Expects [location Int, Float] and uploads the float on every path; the first parity
         * result only overwrites temp.
         */
        private fun uniform1f(arr: Array<Any>): Any? {
            val p = arr[0]
            val obj = p as Int
            val p2 = arr[1]
            val f = p2 as Float
            var temp: Int
            temp = throwsValue + 59

            finallyValue = temp % 128
            temp = temp % 2
            GLES20.glUniform1f(obj, f)
            temp = throwsValue + 95

            finallyValue = temp % 128
            if (temp % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }

        public fun setUniform1f(p: Int, f: Float) {
            dispatch(arrayOf<Any>(p, f), -1334679236, 1334679242, p)
        }

        /**
         * Reads finallyValue and writes throwsValue, the reverse of uniform1fv, uniform1f and
         * uniform4fv, so these workers feed each other's counter. With the initial finallyValue 1,
         * 1 + 67 = 68 is even, and the else branch uploads the int.
         */
        private fun uniform1i(arr: Array<Any>): Any? {
            val p = arr[0]
            val obj = p as Int
            val p2 = arr[1]
            val i = p2 as Int
            val temp: Int
            temp = finallyValue + 67

            throwsValue = temp % 128
            if (temp % 2 != 0) {
                GLES20.glUniform1i(obj, i)
                throw NullPointerException()
            } else {
                GLES20.glUniform1i(obj, i)
            }
            return null
        }

        public fun setUniform1i(p: Int, i: Int) {
            dispatch(arrayOf<Any>(p, i), -1870163195, 1870163195, p)
        }

        /**
         * Expects a location and four Floats, and copies the floats into a new array that is
         * uploaded as one vec4 with count 1.
         */
        private fun uniform4fv(arr: Array<Any>): Any? {
            val p = arr[0]
            val obj = p as Int
            val p2 = arr[1]
            val f = p2 as Float
            val p3 = arr[2]
            val f2 = p3 as Float
            val p4 = arr[3]
            val f3 = p4 as Float
            val p5 = arr[4]
            val f4 = p5 as Float
            var temp: Int
            temp = throwsValue + 91

            finallyValue = temp % 128
            temp = temp % 2
            GLES20.glUniform4fv(obj, 1, FloatBuffer.wrap(floatArrayOf(f, f2, f3, f4)))
            temp = throwsValue + 9

            finallyValue = temp % 128
            if (temp % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }

        public fun setUniform4f(p: Int, f: Float, f2: Float, f3: Float, f4: Float) {
            dispatch(arrayOf<Any>(p, f, f2, f3, f4), 1295582264, -1295582263, p)
        }

        /**
         * Works like uniform4fv with three Floats as one vec3. No branch depends on the counters,
         * so each call uploads and returns null while still advancing throwsValue.
         */
        private fun uniform3f(arr: Array<Any>): Any? {
            val p = arr[0]
            val obj = p as Int
            val p2 = arr[1]
            val f = p2 as Float
            val p3 = arr[2]
            val f2 = p3 as Float
            val p4 = arr[3]
            val f3 = p4 as Float
            var temp: Int
            temp = finallyValue + 69

            throwsValue = temp % 128
            val q: Int = temp % 2
            GLES20.glUniform3fv(obj, 1, FloatBuffer.wrap(floatArrayOf(f, f2, f3)))
            temp = finallyValue + 117

            throwsValue = temp % 128
            val r: Int = temp % 2
            return null
        }

        public fun setUniform3f(p: Int, f: Float, f2: Float, f3: Float) {
            dispatch(arrayOf<Any>(p, f, f2, f3), 335999182, -335999178, p)
        }

        /**
         * Expects [location, Float, Float]. From throwsValue 0, 0 + 75 = 75 is odd, so the two
         * floats are wrapped directly; glUniform2fv with count 1 reads the first two values of the
         * buffer.
         */
        private fun uniform2f(arr: Array<Any>): Any? {
            val p = arr[0]
            val obj = p as Int
            val p2 = arr[1]
            val f = p2 as Float
            val p3 = arr[2]
            val f2 = p3 as Float
            val temp: Int
            temp = throwsValue + 75

            finallyValue = temp % 128
            val buffer: FloatBuffer
            if (temp % 2 == 0) {
                val fs = FloatArray(4)
                fs[1] = f
                fs[1] = f2
                buffer = FloatBuffer.wrap(fs)
            } else {
                buffer = FloatBuffer.wrap(floatArrayOf(f, f2))
            }
            GLES20.glUniform2fv(obj, 1, buffer)
            return null
        }

        public fun setUniform2f(p: Int, f: Float, f2: Float) {
            dispatch(arrayOf<Any>(p, f, f2), 224571405, -224571403, p)
        }

        /**
         * Expects [program Int, name String] and returns the location boxed as Any. GLES gives -1
         * when the name is not an active uniform of that program.
         */
        private fun queryLocation(arr: Array<Any>): Any? {
            val p = arr[0]
            val obj = p as Int
            val p2 = arr[1]
            val str = p2 as String
            val temp: Int
            temp = finallyValue + 65

            com.jallelor.sdk.core.uniform.GlUniforms.Companion.throwsValue = temp % 128
            if (temp % 2 != 0) {
                GLES20.glGetUniformLocation(obj, str)
                throw NullPointerException()
            }
            val location = GLES20.glGetUniformLocation(obj, str)
            val temp2: Int
            temp2 = throwsValue + 35

            finallyValue = temp2 % 128
            if (temp2 % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return location
        }

        // The selector arguments combine into the number of the operation to run.
        public final fun dispatch(arr: Array<Any>, p: Int, p2: Int, p3: Int): Any? {
            // Each wrapper passes its own constant pair, with its first argument as p3. Any result
            // other than 1 to 6 falls through to uniform1i. The arr layout must match the worker
            // that the constants select, or the casts throw ClassCastException.
            when (p * 628 + p2 * 628 + (p2 or p3 or p.inv()) * -627 + ((p2.inv() or p3).inv() or p) * -627 + ((p or p3).inv() or (p2 or p3.inv()).inv()) * 627) {
                    1 -> return uniform4fv(arr)
                    2 -> return uniform2f(arr)
                    3 -> return queryLocation(arr)
                    4 -> return uniform3f(arr)
                    5 -> return uniform1fv(arr)
                    6 -> return uniform1f(arr)
                    else -> {
                        return uniform1i(arr)
                    }
                }
        }
    }
}
