/*
 * Throttles repeated attempts with a time window whose length follows a measured reading.
 * handleFlag and currentDelay go through dispatch: attempt handles the flag and computeDelay sizes
 * the window from a Sample read out of store. attempt opens the window on the first passing call,
 * keeps allowing calls while it is younger than currentDelay, refuses once it is older, and closes
 * it on a false flag. The companion counters are static, so every instance reads and rewrites the
 * same pair.
 */
package com.jallelor.sdk.core.util

import com.jallelor.sdk.core.view.Buffer

class AttemptThrottle(
    private val maxAttempts: Int,
    private val attemptCount: Int,
) {
    /**
     * Started when the instance is built and fed by attempt; computeDelay reads its Sample to size
     * the window.
     */
    private val store = Buffer().apply { start() }
    /**
     * Start of the open window in epoch milliseconds, or 0 when no window is open.
     */
    private var lastAttemptTime: Long = 0
    /**
     * Equals attemptCount - maxAttempts. i1 is i xor attemptCount and i2 is twice their and; since
     * x + y = (x xor y) + 2(x and y), the sum gives i + attemptCount. For maxAttempts 3 and
     * attemptCount 10, span is 7.
     */
    private val span: Int = run {
        val i = -maxAttempts
        val i1 = (i.inv() and attemptCount) or (attemptCount.inv() and i)
        val i2 = -(-((i and attemptCount) shl 1))
        (i1 xor i2) + ((i2 and i1) shl 1)
    }

    /**
     * Window length in milliseconds, recomputed from the latest Sample on every read.
     */
    private val currentDelay: Int get() = dispatch(arrayOf(this), 1028752418, -1028752418, System.identityHashCode(this)) as Int

    fun handleFlag(flag: Boolean): Boolean = dispatch(arrayOf(this, flag), -410413858, 410413859, System.identityHashCode(this)) as Boolean

    companion object {
        // Scrambling counters updated alongside the real logic; their parity selects between paths.
        private var stepCounter: Int = 0
        private var stepMirror: Int = 1

        /**
         * Sets the starting stepMirror from stepCounter when the companion is initialized.
         */
        init {
            val i = stepCounter
            val i1 = i and 0xd
            val i2 = i1 - (-(-((i xor 0xd) or i1))).inv() - 1
            stepMirror = i2 % 128
            i2 % 2
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? {
            val i3 = a.inv() or b
            val i4 = c.inv()
            return if (a * 141 + b * -279 + (b or c) * 140 + (i3.inv() or (i4 or b).inv()) * -280 +
                ((a or i4).inv() or (b.inv() or a).inv() or (i3 or c).inv()) * 140 != 1
            ) computeDelay(args) else attempt(args)
        }

        private fun attempt(args: Array<Any?>): Any? {
            val self = args[0] as AttemptThrottle
            val passed = args[1] as Boolean
            val i = 2 % 2
            val i1 = stepMirror
            val i2 = i1 and 0x4d
            val i3 = (i1 xor 0x4d) or i2
            val i4 = ((i2 or i3) shl 1) - (i2 xor i3)
            stepCounter = i4 % 128
            val i5 = i4 % 2
            val i6 = self.maxAttempts
            // If maxAttempts is zero or less, or attemptCount is below it, control falls through
            // to the final return false.
            if (i6 > 0) {
                val i7 = i1 and 0x79
                val i8 = i7 + ((i1 xor 0x79) or i7)
                stepCounter = i8 % 128
                val i9 = i8 % 2
                if (self.attemptCount >= i6) {
                    // Records into store before the flag is examined, so refused calls also feed
                    // the reading.
                    self.store.record()
                    if (passed) {
                        var i10 = stepMirror
                        val i11 = i10 xor 0x61
                        val i12 = (((i10 and 0x61) or i11) shl 1) - i11
                        stepCounter = i12 % 128
                        val i13 = i12 % 2
                        // A zero time means no window is open; the first passing call opens one
                        // and returns true.
                        if (self.lastAttemptTime > 0L) {
                            i10 += 25
                            stepCounter = i10 % 128
                            val expired = if (i10 % 2 != 0) {
                                val delay = dispatch(arrayOf(self), 1028752418, -1028752418, System.identityHashCode(self)) as Int
                                (System.currentTimeMillis() and self.lastAttemptTime) > delay
                            } else {
                                val delay = dispatch(arrayOf(self), 1028752418, -1028752418, System.identityHashCode(self)) as Int
                                // Example: a window opened 400 ms ago with a delay of 300 ms has
                                // expired. lastAttemptTime is kept, so later passing calls stay
                                // refused unless the delay grows or a false flag resets it.
                                System.currentTimeMillis() - self.lastAttemptTime > delay
                            }
                            if (expired) {
                                val i14 = stepMirror
                                val i15 = i14 and 0x6b
                                val i16 = (i14 or 0x6b) and i15.inv()
                                val i17 = -(-(i15 shl 1))
                                val i18 = (i16 and i17) + (i16 or i17)
                                stepCounter = i18 % 128
                                if (i18 % 2 != 0) {
                                    throw NullPointerException()
                                }
                                return false
                            }
                        } else {
                            self.lastAttemptTime = System.currentTimeMillis()
                            val i14 = stepMirror
                            val i15 = i14 xor 0x57
                            val i16 = (i14 and 0x57) shl 1
                            val i17 = (i15 xor i16) + ((i16 and i15) shl 1)
                            stepCounter = i17 % 128
                            val i18 = i17 % 2
                        }
                        val i14 = stepMirror
                        val i15 = (i14 and 0x17.inv()) or (i14.inv() and 0x17)
                        val i16 = (i14 and 0x17) shl 1
                        val i17 = (i15 and i16) + (i16 or i15)
                        stepCounter = i17 % 128
                        val i18 = i17 % 2
                        return true
                    }
                    // A false flag closes the window, so the next passing call starts a fresh one.
                    self.lastAttemptTime = 0L
                    val i10 = stepCounter
                    val i11 = (i10 and 0x3d) + (i10 or 0x3d)
                    stepMirror = i11 % 128
                    val i12 = i11 % 2
                    return false
                }
            }
            val i7 = stepCounter + 5
            stepMirror = i7 % 128
            val i8 = i7 % 2
            return false
        }

        /**
         * Maps the Sample reading d onto the window length: attemptCount for d ≤ 6, maxAttempts
         * for d ≥ 25, and a straight line in between.
         */
        private fun computeDelay(args: Array<Any?>): Any? {
            val self = args[0] as AttemptThrottle
            val i = 2 % 2
            val i1 = stepCounter + 111
            stepMirror = i1 % 128
            if (i1 % 2 != 0) {
                val ooArray = arrayOfNulls<Any>(1)
                val ooArray0 = arrayOfNulls<Any>(1)
                ooArray0[0] = self.store
                // Obtains the Sample from store, then its Double reading, each through that
                // class's own dispatch.
                ooArray[0] = Buffer.dispatch(ooArray0, -1026323658, 1026323659, System.identityHashCode(ooArray0[0])) as Sample
                val d = Sample.dispatch(ooArray, -1373338747, 1373338747, System.identityHashCode(ooArray[0])) as Double
                val delay: Int
                if (d <= 6.0) {
                    val i4 = stepMirror
                    val i5 = (i4 and 0x19.inv()) or (i4.inv() and 0x19)
                    val i6 = -(-((i4 and 0x19) shl 1))
                    val i7 = ((i5 or i6) shl 1) - (i6 xor i5)
                    val i8 = i7 % 128
                    stepCounter = i8
                    val i9 = i7 % 2
                    delay = self.attemptCount
                    val i3 = (i8 and 0x3f) + (i8 or 0x3f)
                    stepMirror = i3 % 128
                    val i10 = i3 % 2
                } else if (d >= 25.0) {
                    val i4 = stepMirror
                    val i5 = ((((i4 xor 0x37) or (i4 and 0x37)) shl 1) -
                        (-((i4.inv() and 0x37) or (i4 and 0x37.inv()))).inv()) - 1
                    stepCounter = i5 % 128
                    if (i5 % 2 != 0) {
                        val i6 = self.maxAttempts
                        throw NullPointerException()
                    }
                    delay = self.maxAttempts
                } else {
                    // Example: maxAttempts 3, attemptCount 10 (span 7) and d 15.5 give (d-6)/19 =
                    // 0.5, so the result is 3 + 3.5 = 6.5, truncated to 6. At d 6 the formula
                    // gives attemptCount and at d 25 it gives maxAttempts, so it meets both outer
                    // branches.
                    delay = (self.maxAttempts + self.span * (1.0 - (d - 6.0) / 19.0)).toInt()
                    val i4 = stepCounter
                    val i5 = i4 or 0x13
                    val i6 = i5 shl 1
                    val i7 = -((i4 and 0x13).inv() and i5)
                    val i3 = ((i6 or i7) shl 1) - (i7 xor i6)
                    stepMirror = i3 % 128
                    val i8 = i3 % 2
                }
                return delay
            }
            val ooArray = arrayOfNulls<Any>(1)
            val ooArray0 = arrayOfNulls<Any>(1)
            ooArray0[0] = self.store
            ooArray[0] = Buffer.dispatch(ooArray0, -1026323658, 1026323659, System.identityHashCode(ooArray0[0])) as Sample
            Sample.dispatch(ooArray, -1373338747, 1373338747, System.identityHashCode(ooArray[0])) as Double
            throw NullPointerException()
        }
    }
}
