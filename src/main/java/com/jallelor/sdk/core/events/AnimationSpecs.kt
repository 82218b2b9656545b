/*
 * Defines Combo, an animation spec with seven nullable fields that are read only through a static
 * dispatch, which routes an argument array to one field accessor, an equality check or a hash.
 * dispatch turns selector, mask and seed into a case number and passes args on, and args[0] must
 * be a Combo or the cast throws ClassCastException. Most accessors step two shared companion
 * integers, counter and shadowCounter, each reduced mod 128 when written. Several throw when the
 * stepped value has a given parity, so earlier calls decide whether a later read returns or
 * throws.
 */
package com.jallelor.sdk.core.events

sealed class AnimationSpecs {

    sealed class Compound : AnimationSpecs() {

        /**
         * All seven fields are private and default to null. The companion reads them directly, and
         * equalsCore and computeHash both cover exactly these seven.
         */
        class Combo(
            private val enabled: Boolean? = null,
            private val index: Int? = null,
            private val mode: Mode? = null,
            private val start: Int? = null,
            private val end: Int? = null,
            private val limit: Int? = null,
            private val timestamp: Long? = null
        ) : Compound() {

            companion object {
                /**
                 * Starts at 1. It is written by readIndex, readMode, readStart, readEnd and
                 * readTimestamp, and read by case 1, readMode and readTimestamp.
                 */
                private var counter = 1
                /**
                 * Starts at 0. It is written by case 1, readMode and readTimestamp, and read by
                 * readIndex, readStart and readEnd.
                 */
                private var shadowCounter = 0

                // Picks the accessor from the three keys and runs it on args[0].
                @JvmStatic
                fun dispatch(args: Array<Any?>, selector: Int, mask: Int, seed: Int): Any? {
                    // selectorOnly holds the bits set in selector but not in mask, and maskOnly
                    // holds those set in mask but not in selector.
                    val selectorOnly = (selector.inv() or mask).inv()
                    val invMask = mask.inv()
                    val maskOnly = (invMask or selector).inv()
                    // Worked cases: with selector, mask and seed all 0, every term is 0, so the
                    // sum is 0 and the else branch runs readLimit. With selector 1 and mask and
                    // seed 0, the sum is 399 + 398 - 1194 + 398 = 1, so enabled is returned.
                    return when (selector * 399 + mask * 399 +
                            (selectorOnly or maskOnly or (invMask or seed).inv()) * 398 +
                            (selector or mask) * -1194 +
                            ((seed.inv() or invMask).inv() or selectorOnly or maskOnly) * 398) {
                        1 -> {
                            val spec = args[0] as Combo
                            val ignored = 2 % 2
                            val current = counter
                            // The AND plus the OR of two ints equals their sum, so next is counter
                            // plus 49. From the starting counter of 1 this is 50, so shadowCounter
                            // becomes 50.
                            val next = (current and 0x31) + (current or 0x31)
                            shadowCounter = next % 128
                            val parity = next % 2
                            val enabled = spec.enabled
                            System.identityHashCode(spec)
                            System.identityHashCode(spec)
                            enabled
                        }
                        2 -> readTimestamp(args)
                        3 -> readIndex(args)
                        4 -> equalsCore(args)
                        5 -> readMode(args)
                        6 -> readEnd(args)
                        7 -> computeHash(args)
                        8 -> readStart(args)
                        else -> readLimit(args)
                    }
                }

                @JvmStatic
                private fun readIndex(args: Array<Any?>): Any? {
                    val spec = args[0] as Combo
                    val ignored = 2 % 2
                    val current = shadowCounter
                    val masked = current and 0x67
                    // The double negation cancels and the OR term equals shadowCounter OR 0x67.
                    // Subtracting its inverse and 1 adds it back, so next is shadowCounter plus
                    // 103. From shadowCounter 0, next is 103, which is odd, so index is returned
                    // and counter becomes 103.
                    val next = masked - (-(-((current xor 0x67) or masked))).inv() - 1
                    counter = next % 128
                    val parity = next % 2
                    val index = spec.index
                    // An even next throws, so this read succeeds only while shadowCounter is even.
                    if (parity == 0) {
                        throw NullPointerException()
                    }
                    return index
                }

                @JvmStatic
                private fun readMode(args: Array<Any?>): Any? {
                    val spec = args[0] as Combo
                    val ignored = 2 % 2
                    // From counter 1, next is 34, shadowCounter becomes 34 and the parity check
                    // passes. The check throws only when counter is even.
                    val next = counter + 33
                    val wrapped = next % 128
                    shadowCounter = wrapped
                    val parity = next % 2
                    val mode = spec.mode
                    if (parity != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    // Twice the OR minus the XOR equals the plain sum, so following is wrapped
                    // plus 105. From wrapped 34 this is 139, so counter becomes 11.
                    val following = ((wrapped or 0x69) shl 1) - ((wrapped and 0x69.inv()) or (wrapped.inv() and 0x69))
                    counter = following % 128
                    val followingParity = following % 2
                    return mode
                }

                @JvmStatic
                private fun readStart(args: Array<Any?>): Any? {
                    val spec = args[0] as Combo
                    val ignored = 2 % 2
                    val current = shadowCounter
                    // Plus 5 makes next even whenever shadowCounter is odd, and that case throws.
                    val next = current + 5
                    counter = next % 128
                    val parity = next % 2
                    val start = spec.start
                    if (parity == 0) {
                        throw NullPointerException()
                    }
                    // flipped and carry add up to shadowCounter plus 103. This value overwrites
                    // the counter set above, so from shadowCounter 0 counter ends at 103, not 5.
                    val flipped = (current and 0x67.inv()) or (current.inv() and 0x67)
                    val carry = -(-((current and 0x67) shl 1))
                    val following = ((flipped or carry) shl 1) - (carry xor flipped)
                    counter = following % 128
                    val followingParity = following % 2
                    return start
                }

                @JvmStatic
                private fun readEnd(args: Array<Any?>): Any? {
                    val spec = args[0] as Combo
                    val ignored = 2 % 2
                    val current = shadowCounter
                    // The XOR plus the doubled AND is the plain sum, so next is shadowCounter plus
                    // 13. From 0 this is 13, which is odd, so end is returned and counter becomes
                    // 13.
                    val next = (current xor 0xd) + ((current and 0xd) shl 1)
                    counter = next % 128
                    val parity = next % 2
                    val end = spec.end
                    if (parity == 0) {
                        throw NullPointerException()
                    }
                    return end
                }

                @JvmStatic
                private fun readLimit(args: Array<Any?>): Any? {
                    val spec = args[0] as Combo
                    val ignored = 2 % 2
                    // The identity hash of spec feeds two chains of bit mixing and multiplication
                    // with fixed constants. limit is returned unless the left-hand result is
                    // greater than the right-hand one, in which case a NullPointerException is
                    // thrown. Neither counter is read or written here.
                    val identity = System.identityHashCode(spec)
                    val allBits = identity.inv() or identity
                    val inverted = identity.inv() and allBits
                    val xorFirst = inverted xor 0x1d5ca9ba
                    val andFirst = inverted and 0x1d5ca9ba
                    val orFirst = (andFirst and xorFirst) or (xorFirst xor andFirst)
                    val xorSecond = orFirst xor 0x59777aa5
                    val andSecond = orFirst and 0x59777aa5
                    val norSecond = ((andSecond and xorSecond) or (xorSecond xor andSecond)).inv()
                    val scaledFirst = -856045662 - (-(-(((norSecond and 0x195428a0) or (0x195428a0 xor norSecond)) * -828))).inv()
                    val invertedAgain = identity.inv() and allBits
                    val scaledSecond = -(-(((invertedAgain and 0x5d7ffbbf) or (0x5d7ffbbf xor invertedAgain)) * -828))
                    val sumCarry = scaledFirst and scaledSecond
                    val sum = ((scaledSecond or scaledFirst) and sumCarry.inv()) + (sumCarry shl 1)
                    val sumAnd = sum and 0x960dbf00.toInt()
                    val sumOr = (sum xor 0x960dbf00.toInt()) or sumAnd
                    val leftSide = ((sumAnd or sumOr) shl 1) - (sumOr xor sumAnd)
                    val identityAgain = System.identityHashCode(spec)
                    val invertedIdentity = identityAgain.inv()
                    val selectedBits = (invertedIdentity.inv() and 0x876fa285.toInt()) or (0x78905d7a and invertedIdentity)
                    val maskedBits = 0x876fa285.toInt() and invertedIdentity
                    val norBits = ((selectedBits and maskedBits) or (selectedBits xor maskedBits)).inv()
                    val norIdentity = ((0xfdc33cea.toInt() xor identityAgain) or (0xfdc33cea.toInt() and identityAgain)).inv()
                    val scaledThird = -146395333 - (-((-(-(((norBits and norIdentity) or
                            ((norIdentity.inv() and norBits) or (norBits.inv() and norIdentity))) * -370))).inv())).inv()
                    val selectedHigh = (invertedIdentity.inv() and 0xfdc33cea.toInt()) or (0x23cc315 and invertedIdentity)
                    val maskedHigh = invertedIdentity and 0xfdc33cea.toInt()
                    val orHigh = (maskedHigh and selectedHigh) or (selectedHigh xor maskedHigh)
                    val notOrHigh = (orHigh or orHigh.inv()) and orHigh.inv()
                    val norLow = ((identityAgain and 0x876fa285.toInt()) or (0x876fa285.toInt() xor identityAgain)).inv()
                    val bothLow = notOrHigh and norLow
                    val eitherLow = (norLow or notOrHigh) and bothLow.inv()
                    val scaledFourth = -(-(((eitherLow and bothLow) or (eitherLow xor bothLow) or 0x85432080.toInt()) * -370))
                    val doubledOr = ((scaledThird xor scaledFourth) or (scaledThird and scaledFourth)) shl 1
                    val negatedXor = -((scaledFourth and scaledThird.inv()) or (scaledFourth.inv() and scaledThird))
                    val limit = spec.limit
                    if (leftSide > (doubledOr xor negatedXor) + ((negatedXor and doubledOr) shl 1) - 1694172928) {
                        throw NullPointerException()
                    }
                    return limit
                }

                @JvmStatic
                private fun readTimestamp(args: Array<Any?>): Any? {
                    val spec = args[0] as Combo
                    val ignored = 2 % 2
                    val current = counter
                    // The XOR plus the doubled AND adds 16, so next is counter plus 15. This
                    // throws when counter is even. From counter 1, next is 16, so shadowCounter
                    // becomes 16 and the check passes.
                    val next = (current xor 0x10) + ((current and 0x10) shl 1) - 1
                    val wrapped = next % 128
                    shadowCounter = wrapped
                    val parity = next % 2
                    val timestamp = spec.timestamp
                    if (parity != 0) {
                        throw NullPointerException()
                    }
                    // distinct and carry add up to wrapped plus 9, so from wrapped 16 counter
                    // becomes 25.
                    val common = wrapped and 9
                    val distinct = (wrapped or 9) and common.inv()
                    val carry = -(-(common shl 1))
                    val following = ((distinct or carry) shl 1) - (distinct xor carry)
                    counter = following % 128
                    val followingParity = following % 2
                    return timestamp
                }

                // args[0] is the Combo and args[1] the object compared with it, field by field.
                @JvmStatic
                private fun equalsCore(args: Array<Any?>): Any? {
                    val spec = args[0] as Combo
                    val other = args[1]
                    // The identity check returns true before any field is compared. A null or
                    // non-Combo other gives false. Each field is compared with ==, which calls
                    // equals and treats two nulls as equal.
                    return spec === other || (other is Combo && spec.enabled == other.enabled &&
                            spec.index == other.index && spec.mode == other.mode && spec.start == other.start &&
                            spec.end == other.end && spec.limit == other.limit && spec.timestamp == other.timestamp)
                }

                // The hash of the same fields that equalsCore compares.
                @JvmStatic
                private fun computeHash(args: Array<Any?>): Any? {
                    val spec = args[0] as Combo
                    // Objects.hash returns Arrays.hashCode over the seven values in this order,
                    // and a null field contributes 0.
                    return java.util.Objects.hash(spec.enabled, spec.index, spec.mode, spec.start, spec.end, spec.limit, spec.timestamp)
                }
            }
        }
    }
}
