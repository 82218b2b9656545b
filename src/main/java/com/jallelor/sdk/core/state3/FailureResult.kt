/*
 * Holds a failure reason and an optional frame bitmap, and implements the API's failure result
 * type. Every member, including equals, hashCode and toString, puts its receiver (and, for equals,
 * the other object) in an array and calls the companion's dispatch with key numbers. dispatch
 * folds the keys into a selector and sends the array to one private implementation. Each
 * implementation reads the private fields directly and also updates two companion counters shared
 * by all instances. FailureMessages gets the reason through this same dispatch entry.
 */
package com.jallelor.sdk.core.state3

import android.graphics.Bitmap
import com.jallelor.sdk.api.JalleLor

/**
 * equalsImpl compares reason by reference and frame with !=, and hashOf combines the hashes of
 * both.
 */
class FailureResult(
    private val reason: FailureReason,
    private val frame: Bitmap?
) : JalleLor.FailureResult {
    override fun equals(other: Any?): Boolean {
        // other may be null or of any type; equalsImpl returns false for anything that is not a
        // FailureResult.
        return dispatch(arrayOf<Any?>(this, other), -1514608338, 1514608339, System.identityHashCode(this)) as Boolean
    }

    override fun hashCode(): Int {
        return dispatch(arrayOf<Any?>(this), 152281813, -152281810, System.identityHashCode(this)) as Int
    }

    override fun toString(): String {
        return dispatch(arrayOf<Any?>(this), 749081117, -749081115, System.identityHashCode(this)) as String
    }

    fun frame(): Bitmap? {
        return dispatch(arrayOf<Any?>(this), 795725870, -795725870, System.identityHashCode(this)) as Bitmap?
    }

    /**
     * The interface getter goes through reason(), so both getters take the same dispatch path.
     */
    override fun getReason(): FailureReason = reason()

    fun reason(): FailureReason {
        return dispatch(arrayOf<Any?>(this), -1373376795, 1373376799, System.identityHashCode(this)) as FailureReason
    }

    companion object {
        // Selects the member implementation from the key arguments.
        @JvmStatic
        fun dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
            val i3 = i.inv()
            // i3 is the complement of the first key. The weighted sum of the keys and their bit
            // mixes gives the selector: 1 is equality, 2 is text, 3 is hash and 4 is reason.
            val i4 = i * -419 + i1 * 421 + (i1 or i2).inv() * 420 + (i1 or i3) * -420 + ((i3 or i1.inv()).inv() or (i1 or i2.inv()).inv()) * 420
            if (i4 != 1) {
                if (i4 != 2) {
                    if (i4 != 3) {
                        if (i4 != 4) {
                            // Any selector outside 1 to 4 falls through to frameOf, so an unknown
                            // key returns the frame or null.
                            return frameOf(os)
                        }
                        return reasonOf(os)
                    }
                    return hashOf(os)
                }
                return describe(os)
            }
            return equalsImpl(os)
        }

        private fun reasonOf(os: Array<Any?>): Any? {
            val failureResult = os[0] as FailureResult
            val i = 2 % 2
            // counter becomes (lastCounter + 43) mod 128 before the reason field is read.
            val i1 = lastCounter + 43
            var i2 = i1 % 128
            counter = i2
            val i3 = i1 % 2
            val reason = failureResult.reason
            if (i3 == 0) {
                (null as Any).hashCode()
                throw NullPointerException()
            }
            i2 += 90
            // This is 2*i2 - i2 - 1, so i4 = i2 - 1. With lastCounter 0: i1 = 43, counter = 43, i2
            // = 133, i4 = -134 + 266 = 132, and lastCounter becomes 4.
            val i4 = i2.inv() + (i2 shl 1)
            lastCounter = i4 % 128
            if (i4 % 2 != 0) {
                throw NullPointerException()
            }
            return reason
        }

        private fun frameOf(os: Array<Any?>): Any? {
            val failureResult = os[0] as FailureResult
            val i = 2 % 2
            val i1 = lastCounter
            // (a and b) + (a or b) equals a + b, so counter becomes (lastCounter + 51) mod 128.
            val i2 = (i1 and 0x33) + (i1 or 0x33)
            counter = i2 % 128
            val i3 = i2 % 2
            val bitmap = failureResult.frame
            if (i3 == 0) {
                val i4 = 11 / 0
            }
            // The frame may be null, and that null is returned as is.
            return bitmap
        }

        private fun equalsImpl(os: Array<Any?>): Any? {
            val b = false
            val failureResult = os[0] as FailureResult
            val b1 = true
            val o = os[1]
            val o1: Any? = o
            val i = 2 % 2
            val i1 = lastCounter
            val i2 = i1 and 0x2f
            val i3 = i2.inv() and (i1 or 0x2f)
            val i4 = i2 shl 1
            // i3 is lastCounter xor 0x2f and i4 is their doubled carry, so i5 = lastCounter + 47
            // and counter takes that value mod 128.
            val i5 = (i3 xor i4) + ((i4 and i3) shl 1)
            var i6 = i5 % 128
            counter = i6
            if (i5 % 2 == 0) {
                throw NullPointerException()
            }
            // The same instance is equal before any field is checked.
            if (failureResult === o) {
                val i7 = -2 - ((i6 xor 0x14) + ((i6 and 0x14) shl 1)).inv()
                lastCounter = i7 % 128
                val i8 = i7 % 2
                val i9 = (i6 xor 0x3f) + ((i6 and 0x3f) shl 1)
                lastCounter = i9 % 128
                val i10 = i9 % 2
                return b1
            }
            // null and objects of any other type are not equal.
            if (o !is FailureResult) {
                val i7 = (i1 xor 0x19) + ((i1 and 0x19) shl 1)
                val i8 = i7 % 128
                counter = i8
                val i9 = i7 % 2
                val i10 = (i8 and 0xd) + (i8 or 0xd)
                lastCounter = i10 % 128
                val i11 = i10 % 2
                return b
            }
            val other = o as FailureResult
            // Reasons are compared by reference, so two results match only when they hold the same
            // FailureReason object.
            if (failureResult.reason !== other.reason) {
                i6 += 79
                val i7 = i6 % 128
                lastCounter = i7
                val i8 = i6 % 2
                val i9 = (i7 and 0x2b.inv()) or (i7.inv() and 0x2b)
                val i10 = -(-((i7 and 0x2b) shl 1))
                val i11 = ((i9 or i10) shl 1) - (i10 xor i9)
                counter = i11 % 128
                if (i11 % 2 == 0) {
                    val i12 = 93 / 0
                }
                return b
            }
            // Frames are compared with the bitmap's equals; two null frames count as equal, and a
            // null frame never equals a non-null one.
            if (failureResult.frame != other.frame) {
                val i7 = lastCounter
                val i8 = i7 xor 0x53
                val i9 = (i7 and 0x53) shl 1
                val i10 = (i8 and i9) + (i9 or i8)
                val i11 = i10 % 128
                counter = i11
                val i12 = i10 % 2
                val i13 = ((i11 or 0x65) shl 1) - (i11 xor 0x65)
                lastCounter = i13 % 128
                val i14 = i13 % 2
                return b
            }
            // All checks passed: the same reason object and equal frames.
            val i7 = counter
            val i8 = (i7 xor 0x29) + ((i7 and 0x29) shl 1)
            lastCounter = i8 % 128
            val i9 = i8 % 2
            return b1
        }

        private fun hashOf(os: Array<Any?>): Any? {
            // i holds the frame's hash and stays 0 when the frame is null, so a missing frame adds
            // nothing.
            var i = 0
            val failureResult = os[0] as FailureResult
            val i1 = 2 % 2
            val i2 = lastCounter
            val i3 = i2 and 0x49
            val i4 = (i2 xor 0x49) or i3
            // This reduces to lastCounter + 73, so i6 is that sum's parity. With lastCounter 0 it
            // is 73, which is odd, so the reason hash is multiplied by 31.
            val i5 = ((i3 or i4) shl 1) - (i4 xor i3)
            counter = i5 % 128
            val i6 = i5 % 2
            val hashCode = failureResult.reason.hashCode()
            val frame = failureResult.frame
            var i7: Int
            // An even i6 shifts the reason hash right by 8 instead.
            if (i6 == 0) {
                i7 = hashCode shr 8
            } else {
                i7 = hashCode * 31
            }
            if (frame == null) {
                val i8 = counter
                val i9 = i8 or 0x61
                val i10 = i9 shl 1
                val i11 = -((i8 and 0x61).inv() and i9)
                val i12 = (i10 xor i11) + ((i11 and i10) shl 1)
                lastCounter = i12 % 128
                val i13 = i12 % 2
            } else {
                // The frame's hash is later added to i7.
                i = frame.hashCode()
                val identityHashCode = System.identityHashCode(failureResult)
                val i8 = (0xa459e2d or identityHashCode).inv() * 216
                val i9 = 0x8687b548.toInt() xor i8
                val i10 = ((i8 and 0x8687b548.toInt()) or i9) shl 1
                val i11 = -i9
                val i12 = ((i10 or i11) shl 1) - (i10 xor i11)
                val i13 = (identityHashCode or identityHashCode.inv()) and identityHashCode.inv()
                val i14 = (i13.inv() and 0x2a45febd) or (0xd5ba0142.toInt() and i13)
                val i15 = 0x2a45febd and i13
                val i16 = -(-(((i14 and i15) or (i14 xor i15)) * -216))
                val i17 = i12 and i16
                val i18 = (((i12 xor i16) or i17) shl 1) - ((i16 or i12) and i17.inv())
                val i19 = ((i13 and 0xa459e2d) or (i13 xor 0xa459e2d)).inv()
                val i20 = 0xd7bb836b.toInt() and i19
                val i21 = (i19 or 0xd7bb836b.toInt()) and i20.inv()
                val i22 = ((i21 and i20) or (i21 xor i20)) * 216
                val i23 = i18 and i22
                val i24 = ((i18 xor i22) or i23) shl 1
                val i25 = -(((i22 or i18) and i23.inv()))
                val i26 = (i24 and i25) + (i25 or i24)
                val identityHashCode1 = System.identityHashCode(failureResult)
                val i27 = 0xd8759bd2.toInt() and identityHashCode1
                val i28 = (0xd8759bd2.toInt() or identityHashCode1) and i27.inv()
                val i29 = (i28 and i27) or (i28 xor i27)
                val i30 = (i29 or i29.inv()) and i29.inv()
                val i31 = (i30.inv() and 0x25802408) or (0xda7fdbf7.toInt() and i30)
                val i32 = i30 and 0x25802408
                val i33 = -(-(((i32 and i31) or (i31 xor i32)) * -140))
                val i34 = (i33.inv() and 0x58c1cb5c) or (0xa73e34a3.toInt() and i33)
                val i35 = -(-((i33 and 0x58c1cb5c) shl 1))
                val i36 = (i34 and i35) + (i35 or i34)
                val i37 = (0xfdf5bfda.toInt() and identityHashCode1) or ((0xfdf5bfda.toInt() and identityHashCode1.inv()) or (0x20a4025 and identityHashCode1))
                val i38 = -((-(-(((i37 or i37.inv()) and i37.inv()) * 70))).inv())
                val i39 = (i36 and i38) + (i38 or i36) - 1
                val i40 = ((identityHashCode1 and 0x2dc0be5a) or (0x2dc0be5a xor identityHashCode1)).inv()
                val i41 = 0xf5b52588.toInt() and i40
                val i42 = (i40 or 0xf5b52588.toInt()) and i41.inv()
                val i43 = -(-(((i42 and i41) or (i42 xor i41)) * 70))
                val i44 = ((i39 xor i43) or (i39 and i43)) shl 1
                val i45 = -((i43 and i39.inv()) or (i43.inv() and i39))
                if (i26 > (((i44 or i45) shl 1) - (i45 xor i44))) {
                    val i46 = 2 / 4
                }
            }
            val identityHashCode = System.identityHashCode(failureResult)
            val i8 = i * -947
            val i9 = -(-(i7 * 949))
            // i10 is i8 + i9. The steps that follow feed the identity hash through masks, and its
            // terms cancel out.
            val i10 = ((i8 or i9) shl 1) - ((i8.inv() and i9) or (i9.inv() and i8))
            val i11 = i.inv()
            val i12 = i7.inv()
            val i13 = i7.inv() and (i12 or i7)
            val i14 = identityHashCode.inv()
            val i15 = (i13 and i14) or (i13.inv() and identityHashCode)
            val i16 = i13 and identityHashCode
            val i17 = ((i16 and i15) or (i15 xor i16)).inv()
            val i18 = i11 and i17
            val i19 = (i17 or i11) and i18.inv()
            val i20 = ((i19 and i18) or (i19 xor i18)) * -948
            val i21 = i10 xor i20
            val i22 = (((i20 and i10) or i21) shl 1) - (-i21).inv() - 1
            val i23 = (i11 and i12) or ((i12.inv() and i11) or (i11.inv() and i12))
            val i24 = (identityHashCode or i14) and identityHashCode.inv()
            val i25 = i23 xor i24
            val i26 = i24 and i23
            val i27 = -((-(-(((i26 and i25) or (i25 xor i26)).inv() * -948))).inv())
            val i28 = (i22 and i27) + (i27 or i22) - 1
            val i29 = i7.inv()
            val i30 = -(-(((i29 and i) or (i xor i29)) * 948))
            // i31 works out to i + i7: the frame hash plus the scaled reason hash. For example,
            // frame hash 5 and reason hash 2 with multiplier 31 give 5 + 62 = 67.
            val i31 = (i28 xor i30) - ((i30 and i28) shl 1).inv() - 1
            // lastCounter becomes (counter + 37) mod 128.
            val i32 = counter + 37
            lastCounter = i32 % 128
            if (i32 % 2 != 0) {
                throw NullPointerException()
            }
            return i31
        }

        private fun describe(os: Array<Any?>): Any? {
            val failureResult = os[0] as FailureResult
            val i = 2 % 2
            // StringBuilder writes a null frame as "null", for example "FailureResult(reason=X,
            // frame=null)".
            val s = StringBuilder("FailureResult(reason=").append(failureResult.reason).append(", frame=").append(failureResult.frame)
                .append(')').toString()
            // lastCounter becomes (counter + 89) mod 128.
            val i1 = counter + 89
            lastCounter = i1 % 128
            if (i1 % 2 != 0) {
                (null as Any).hashCode()
                throw NullPointerException()
            }
            return s
        }

        /**
         * Shared by every instance and every dispatch path. Each implementation derives one
         * counter from the other and stores it mod 128, so its magnitude stays under 128.
         */
        private var lastCounter: Int = 0
        private var counter = 1
    }
}
