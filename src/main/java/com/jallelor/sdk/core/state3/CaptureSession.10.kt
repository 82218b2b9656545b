package com.jallelor.sdk.core.state3

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.Capture
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.util.BaseSession

internal class CaptureSession internal constructor() : BaseSession(), Abortable {
    internal sealed class Action {
        internal class ExceptionFailure(private val exception: JalleLorException) : Action() {

            override fun equals(other: Any?): Boolean {
                // The third key is an identity hash, which differs per object, so the branch a
                // member reaches has to come from the first two keys alone.
                return dispatch(arrayOf(this, other), 1625119109, -1625119107, System.identityHashCode(this)) as Boolean
            }

            override fun hashCode(): Int {
                return dispatch(arrayOf<Any?>(this), -199504943, 199504944, System.identityHashCode(this)) as Int
            }

            override fun toString(): String {
                return dispatch(arrayOf<Any?>(this), 181413116, -181413113, System.identityHashCode(this)) as String
            }

            fun getException(): JalleLorException {
                return dispatch(arrayOf<Any?>(this), 1872948436, -1872948436, System.identityHashCode(this)) as JalleLorException
            }

            /**
             * Calls Any.toString directly, because calling this.toString would go back through
             * dispatch and recurse.
             */
            private fun superToString(): String {
                return super.toString()
            }

            companion object {
                /**
                 * Both counters live in the companion, so every instance and every member call
                 * updates the same two values.
                 */
                private var keyCreatePath = 1
                private var allowHook = 0

                // Picks the member implementation from a selector computed out of the three keys.
                @JvmStatic
                fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
                    val notFirst = first.inv()
                    val notSecond = second.inv()
                    val notThird = third.inv()
                    val neitherThirdNorFirst = (third or first).inv()
                    val selector = first * -519 + second * 521 +
                            ((second or third).inv() or (notFirst or notSecond or notThird).inv()) * 520 +
                            ((notSecond or notThird).inv() or neitherThirdNorFirst) * -1040 +
                            ((first or notSecond).inv() or (notFirst or notThird).inv() or neitherThirdNorFirst) * 520
                    // Any selector other than 1, 2 or 3 falls through to exceptionOf, so a changed
                    // key pair makes equals, hashCode or toString fail their casts with
                    // ClassCastException instead of picking another member.
                    when (selector) {
                        1 -> return hashCodeOf(args)
                        2 -> return equalsOf(args)
                        3 -> {
                            val describeArgs = arrayOfNulls<Any>(1)
                            val self = args[0] as ExceptionFailure
                            val parity = 2 % 2
                            // The text is the default object text, a space, and then the exception
                            // as rendered by Capture.ProtoConverter.
                            val builder = StringBuilder().append(self.superToString()).append(' ')
                            describeArgs[0] = self.exception
                            val text = builder.append(
                                Capture.ProtoConverter.dispatch(
                                    describeArgs, -2147305712, 2147305713, System.currentTimeMillis().toInt()
                                ) as String
                            ).toString()
                            // Only the counters change here; the returned text does not depend on
                            // them.
                            val counter = allowHook
                            val masked = counter and 0x1b
                            // This works out to the negated xor, so from 0 it gives -27, and
                            // keyCreatePath can go negative within -127..0.
                            val step = masked - (-(-((counter xor 0x1b) or masked))).inv() - 1
                            // Kotlin's remainder keeps the sign, so each counter stays within
                            // -127..127 and the sums here never overflow.
                            keyCreatePath = step % 128
                            val stepParity = step % 2
                            return text
                        }
                        else -> return exceptionOf(args)
                    }
                }

                @JvmStatic
                private fun exceptionOf(args: Array<Any?>): Any? {
                    val self = args[0] as ExceptionFailure
                    val parity = 2 % 2
                    val counter = allowHook
                    val masked = counter and 0x61
                    val merged = -(-((counter xor 0x61) or masked))
                    // Equals counter plus 97, so a counter of 0 leaves keyCreatePath at 97.
                    val step = (masked and merged) + (merged or masked)
                    val next = step % 128
                    keyCreatePath = next
                    val stepParity = step % 2
                    val exception = self.exception
                    // Equals next plus 37, so 97 gives 134 and allowHook 6.
                    val second = (next xor 0x25) + ((next and 0x25) shl 1)
                    allowHook = second % 128
                    if (second % 2 != 0) {
                        throw NullPointerException()
                    }
                    return exception
                }

                @JvmStatic
                private fun equalsOf(args: Array<Any?>): Any? {
                    val notEqual: Boolean = false
                    val self = args[0] as ExceptionFailure
                    val equal: Boolean = true
                    val other = args[1]
                    val parity = 2 % 2
                    val counter = keyCreatePath
                    // The sum is counter plus 2, and the next line takes one off, so a counter of
                    // 5 gives step 6.
                    val sum = (counter and 2) + (counter or 2)
                    val step = sum.inv() + (sum shl 1)
                    val next = step % 128
                    allowHook = next
                    val stepParity = step % 2
                    if (self === other) {
                        val first = next + 115
                        keyCreatePath = first % 128
                        val firstParity = first % 2
                        val masked = next and 0x31
                        // Equals next plus 49, so 3 gives 52.
                        val second = masked + ((next xor 0x31) or masked)
                        keyCreatePath = second % 128
                        if (second % 2 == 0) {
                            throw NullPointerException()
                        }
                        return equal
                    }
                    // Only another ExceptionFailure can compare equal, so a failure and a
                    // rejection holding the same exception are never equal.
                    if (other !is ExceptionFailure) {
                        val flipped = (next and 0x49.inv()) or (next.inv() and 0x49)
                        val carry = -(-((next and 0x49) shl 1))
                        // Equals next plus 73, so 10 gives 83.
                        val first = (flipped and carry) + (flipped or carry)
                        val firstNext = first % 128
                        keyCreatePath = firstNext
                        val firstParity = first % 2
                        val flipped2 = (firstNext and 0x79.inv()) or (firstNext.inv() and 0x79)
                        val carry2 = -(-((firstNext and 0x79) shl 1))
                        val second = (flipped2 and carry2) + (carry2 or flipped2)
                        allowHook = second % 128
                        if (second % 2 != 0) {
                            throw NullPointerException()
                        }
                        return notEqual
                    }
                    val otherFailure = other as ExceptionFailure
                    // Equality is decided by the stored exceptions' equals, and hashCodeOf hashes
                    // that same exception, so equal instances always share a hash code.
                    if (self.exception != otherFailure.exception) {
                        val current = keyCreatePath
                        val shifted = current + 6
                        // Equals current plus 5, and the following expression gives current plus
                        // 57; both only reach allowHook.
                        val first = shifted.inv() + (shifted shl 1)
                        allowHook = first % 128
                        val firstParity = first % 2
                        val second = (((current xor 0x39) or (current and 0x39)) shl 1) -
                                ((current.inv() and 0x39) or (current and 0x39.inv()))
                        allowHook = second % 128
                        val secondParity = second % 2
                        return notEqual
                    }
                    val current = keyCreatePath
                    // Equals current plus 33, so 100 gives 133 and allowHook 5.
                    val last = (current xor 0x21) + ((current and 0x21) shl 1)
                    allowHook = last % 128
                    if (last % 2 != 0) {
                        throw NullPointerException()
                    }
                    return equal
                }

                @JvmStatic
                private fun hashCodeOf(args: Array<Any?>): Any? {
                    val self = args[0] as ExceptionFailure
                    val parity = 2 % 2
                    // With allowHook at 0 this gives 75, which is also the new keyCreatePath.
                    val step = allowHook + 75
                    keyCreatePath = step % 128
                    val stepParity = step % 2
                    val exception = self.exception
                    if (stepParity == 0) {
                        exception.hashCode()
                        throw NullPointerException()
                    }
                    return exception.hashCode()
                }
            }
        }

        internal class ExceptionRejection(private val exception: JalleLorException) : Action() {

            override fun equals(other: Any?): Boolean {
                return dispatch(arrayOf(this, other), 664795244, -664795243, System.identityHashCode(this)) as Boolean
            }

            override fun hashCode(): Int {
                return dispatch(arrayOf<Any?>(this), -176972705, 176972707, System.identityHashCode(this)) as Int
            }

            override fun toString(): String {
                return dispatch(arrayOf<Any?>(this), -560704849, 560704852, System.identityHashCode(this)) as String
            }

            fun getException(): JalleLorException {
                return dispatch(arrayOf<Any?>(this), 137226299, -137226299, System.identityHashCode(this)) as JalleLorException
            }

            private fun superToString(): String {
                return super.toString()
            }

            companion object {
                private var showUnder = 1
                private var keyTxtPdAbsRotation = 0

                // Picks the member implementation from a selector computed out of the three keys.
                @JvmStatic
                fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
                    val notFirst = first.inv()
                    val selector = first * -419 + second * 421 + (second or third).inv() * 420 +
                            (second or notFirst) * -420 +
                            ((notFirst or second.inv()).inv() or (second or third.inv()).inv()) * 420
                    val notEqual = false
                    val equal: Boolean = true
                    // Selector 1 is equality, 2 the hash, 3 the text and anything else the stored
                    // exception, so a wrong key pair surfaces as a ClassCastException in the
                    // calling member.
                    when (selector) {
                        1 -> {
                            val self = args[0] as ExceptionRejection
                            val other = args[1]
                            val parity = 2 % 2
                            val counter = keyTxtPdAbsRotation
                            val doubled = (counter or 0x19) shl 1
                            val negated = -((counter.inv() and 0x19) or (counter and 0x19.inv()))
                            // Equals counter plus 25, so 0 gives 25.
                            val step = ((doubled or negated) shl 1) - (negated xor doubled)
                            val next = step % 128
                            showUnder = next
                            val stepParity = step % 2
                            if (self === other) {
                                System.identityHashCode(self)
                                System.identityHashCode(self)
                                val current = keyTxtPdAbsRotation
                                val doubled2 = (current or 3) shl 1
                                val negated2 = -((current.inv() and 3) or (current and 3.inv()))
                                // Equals current plus 3.
                                val second2 = (doubled2 xor negated2) + ((negated2 and doubled2) shl 1)
                                showUnder = second2 % 128
                                val secondParity = second2 % 2
                                return equal
                            }
                            // Only another ExceptionRejection can compare equal, so a rejection
                            // never equals an ExceptionFailure with the same exception.
                            if (other !is ExceptionRejection) {
                                val masked = next and 0x37
                                val merged = next or 0x37
                                // Equals next plus 55, so 80 gives 135 and keyTxtPdAbsRotation 7.
                                val sum = (masked and merged) + (masked or merged)
                                keyTxtPdAbsRotation = sum % 128
                                val current = keyTxtPdAbsRotation
                                val sumParity = sum % 2
                                val shifted = current + 35
                                showUnder = shifted % 128
                                val shiftedParity = shifted % 2
                                return false
                            }
                            val otherRejection = other as ExceptionRejection
                            if (self.exception != otherRejection.exception) {
                                val current = keyTxtPdAbsRotation
                                val masked = current and 0x73
                                val merged = -(-((current xor 0x73) or masked))
                                // Equals current plus 115.
                                val sum = (masked and merged) + (merged or masked)
                                showUnder = sum % 128
                                return if (sum % 2 == 0) true else notEqual
                            }
                            val current = showUnder
                            // Equals current plus 24, and the next line takes one off, so 10 ends
                            // as 33.
                            val merged = ((current or 0x18) shl 1) - (current xor 0x18)
                            val last = merged.inv() + (merged shl 1)
                            keyTxtPdAbsRotation = last % 128
                            val lastParity = last % 2
                            return equal
                        }
                        2 -> return hashCodeOf(args)
                        3 -> return toStringOf(args)
                        else -> {
                            val self = args[0] as ExceptionRejection
                            val parity = 2 % 2
                            val counter = showUnder
                            val masked = counter and 0x7d
                            val merged = counter or 0x7d
                            // Equals counter plus 125, so 3 gives 128 and keyTxtPdAbsRotation 0.
                            val step = ((masked or merged) shl 1) - (masked xor merged)
                            keyTxtPdAbsRotation = step % 128
                            val stepParity = step % 2
                            val exception = self.exception
                            val masked2 = counter and 0x3b
                            // Equals counter plus 59; it overwrites the value stored just above.
                            val second2 = ((counter or 0x3b) and masked2.inv()) + (masked2 shl 1)
                            keyTxtPdAbsRotation = second2 % 128
                            val secondParity = second2 % 2
                            return exception
                        }
                    }
                }

                @JvmStatic
                private fun toStringOf(args: Array<Any?>): Any? {
                    val describeArgs = arrayOfNulls<Any>(1)
                    val self = args[0] as ExceptionRejection
                    val parity = 2 % 2
                    // Same layout as the failure's text: default object text, a space, then the
                    // converted exception.
                    val builder = StringBuilder().append(self.superToString()).append(' ')
                    describeArgs[0] = self.exception
                    val text = builder.append(
                        Capture.ProtoConverter.dispatch(
                            describeArgs, -2147305712, 2147305713, System.currentTimeMillis().toInt()
                        ) as String
                    ).toString()
                    val counter = showUnder
                    // Equals counter plus 13, so 1 gives 14.
                    val step = (counter xor 0xe) + ((counter and 0xe) shl 1) - 1
                    keyTxtPdAbsRotation = step % 128
                    if (step % 2 != 0) {
                        (null as Any).hashCode()
                        throw NullPointerException()
                    }
                    return text
                }

                @JvmStatic
                private fun hashCodeOf(args: Array<Any?>): Any? {
                    val self = args[0] as ExceptionRejection
                    val parity = 2 % 2
                    val counter = showUnder
                    // Equals counter plus 103; it is replaced below by showUnder plus 45.
                    val step = (((counter xor 0x67) or (counter and 0x67)) shl 1) -
                            (-((counter.inv() and 0x67) or (counter and 0x67.inv()))).inv() - 1
                    keyTxtPdAbsRotation = step % 128
                    val stepParity = step % 2
                    val hashCode = self.exception.hashCode()
                    val next = showUnder + 45
                    keyTxtPdAbsRotation = next % 128
                    if (next % 2 != 0) {
                        throw NullPointerException()
                    }
                    return hashCode
                }
            }
        }
    }
}
