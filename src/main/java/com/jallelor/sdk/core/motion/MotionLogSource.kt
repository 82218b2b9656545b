/*
 * Turns motion messages into log entries for two kinds of motion data, and reports a readiness
 * flag, through two singleton implementations of one interface. In each object, both the getter
 * and getLogEntries pack their inputs into an array and call a static dispatch with a fixed key
 * and check plus the identity hash. An arithmetic test on those three values picks the branch.
 * Each object also keeps two private counters, reduced modulo 128, which every branch advances by
 * adding constants; their parity decides some results and throws, so a call's outcome depends on
 * the calls made before it.
 */
package com.jallelor.sdk.core.motion

import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.MotionLogFactory
import com.jallelor.sdk.core.logging.LogEntry

interface MotionLogSource {
    fun getLogEntries(message: Message): List<LogEntry>
    val isReady: Boolean

    object GpaLogSource : MotionLogSource {
        // Rolling counters updated on calls; their parity guards some paths.
        private var finallyCounter = 1
        private var throwsCounter = 0

        /**
         * Runs once, when the object is first used: diff plus carry equals current plus 0x71, so
         * from finallyCounter 1 the sum is 114 and throwsCounter starts at 114.
         */
        init {
            val current = finallyCounter
            val diff = current xor 0x71
            val carry = -(-((current and 0x71) shl 1))
            val next = (diff and carry) + (carry or diff)
            throwsCounter = next % 128
        }

        override val isReady: Boolean
            get() = dispatch(arrayOf<Any?>(this), 872971857, -872971857, System.identityHashCode(this)) as Boolean

        override fun getLogEntries(message: Message): List<LogEntry> = dispatch(arrayOf<Any?>(this, message), -481857789, 481857790, System.identityHashCode(this)) as List<LogEntry>

        // The key values decide whether the log entries or the readiness flag are produced.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, hash: Int): Any? {
            val notKey = key.inv()
            val mask = (key or check.inv()).inv()
            // The weighted sum mixes key, check and hash bitwise. Only when it equals 1 does this
            // branch read args[1]; any other value hands the same array to shouldLogGpa.
            if (key * -520 + check * 522 + (notKey or check or hash).inv() * 521 + mask * -1042 + (mask or (check or (hash.inv() or notKey)).inv()) * 521 != 1) {
                return shouldLogGpa(args)
            }
            val message = args[1] as Message
            // Only ClientMotion2 messages yield entries: one prints the whole motion data, the
            // other the sizes of its four sample arrays and the state count, and the safe calls
            // print null for an absent array.
            if (message is Message.ClientMotion2) {
                return listOf(
                    LogEntry("DeviceMotion GPA ${message.motionData()}", LogEntry.LogLevel.LOG),
                    LogEntry("DeviceMotion GPA [${message.motionData().firstSamples()?.size}, ${message.motionData().secondSamples()?.size}, ${message.motionData().thirdSamples()?.size}, ${message.motionData().fourthSamples()?.size}], states: ${message.motionData().states().size}", LogEntry.LogLevel.LOG)
                )
            }
            return emptyList<LogEntry>()
        }

        private fun shouldLogGpa(args: Array<Any?>): Any? {
            var result = false
            val current = finallyCounter
            // (current and 0x47) + (current or 0x47) equals current plus 0x47. For example, from 1
            // it is 72, which is even, so result becomes true and throwsCounter becomes 72.
            val sum = (current and 0x47) + (current or 0x47)
            val reduced = sum % 128
            throwsCounter = reduced
            if (sum % 2 == 0) {
                result = true
            }
            // Adds 0x4b as xor plus the shifted carry: from 72 this gives 147, stored as 19, and
            // because 147 is odd the call returns normally.
            val next = (reduced xor 0x4b) + ((reduced and 0x4b) shl 1)
            finallyCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }
    }

    object LinearAccelerationLogSource : MotionLogSource {
        // Rolling counters updated on calls; their parity guards some paths.
        private var throwsCounter = 0
        private var finallyCounter = 1

        /**
         * The common part minus the inverted union minus one equals current plus 0x7b, so
         * finallyCounter starts at 123.
         */
        init {
            val current = throwsCounter
            val common = current and 0x7b
            val next = common - ((current xor 0x7b) or common).inv() - 1
            finallyCounter = next % 128
        }

        override val isReady: Boolean
            get() = dispatch(arrayOf<Any?>(this), 1238524792, -1238524791, System.identityHashCode(this)) as Boolean

        override fun getLogEntries(message: Message): List<LogEntry> = dispatch(arrayOf<Any?>(this, message), 1200743907, -1200743907, System.identityHashCode(this)) as List<LogEntry>

        // The key values decide whether the log entries or the readiness flag are produced.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, hash: Int): Any? {
            // Same gate style as GpaLogSource: a result other than 1 builds the log from args[1],
            // while a result of 1 advances the counters and answers the flag.
            if (key * 306 + 610 + check * 306 + ((key or check).inv() or (key or hash).inv()) * 305 + ((key or hash.inv()).inv() or check.inv()) * 305 != 1) {
                return buildLinearAccelerationLog(args)
            }
            val current = throwsCounter
            // diff and carry again sum to throwsCounter plus 0x2b. From 0 this gives 43, which is
            // odd, so true is returned.
            val diff = (current and 0x2b.inv()) or (current.inv() and 0x2b)
            val carry = -(-((current and 0x2b) shl 1))
            val next = (diff and carry) + (carry or diff)
            finallyCounter = next % 128
            return next % 2 != 0
        }

        private fun buildLinearAccelerationLog(args: Array<Any?>): Any? {
            val message = args[1] as Message
            // Puts finallyCounter plus 21 into throwsCounter before the type test, so non-video
            // messages also move the state.
            val start = finallyCounter + 21
            throwsCounter = start % 128
            if (message is Message.VideoFrame) {
                val current = finallyCounter
                val common = current and 0x21
                val combined = -(-(current or 0x21))
                val next = ((common or combined) shl 1) - (combined xor common)
                throwsCounter = next % 128
                val dataArgs = arrayOfNulls<Any>(1)
                val eventArgs = arrayOfNulls<Any>(1)
                eventArgs[0] = message
                // The frame's own dispatch result is cast to MotionLogFactory and passed to a
                // second static dispatch, whose result is taken as a nullable list.
                dataArgs[0] = Message.VideoFrame.dispatch(eventArgs, 1517518428, -1517518427, System.identityHashCode(eventArgs[0])) as MotionLogFactory
                val values = MotionLogFactory.dispatch(dataArgs, 725751110, -725751100, System.identityHashCode(dataArgs[0])) as List<*>?
                val entries: List<LogEntry>?
                if (values == null) {
                    val counter = throwsCounter
                    // step is counter plus 0x5b. An even step throws; an odd one adds 63 more and
                    // leaves entries null, which then falls through to the empty list.
                    val step = ((counter and 0x5b.inv()) or (counter.inv() and 0x5b)) - ((counter and 0x5b) shl 1).inv() - 1
                    var reduced = step % 128
                    finallyCounter = reduced
                    if (step % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    reduced += 63
                    throwsCounter = reduced % 128
                    entries = null
                } else {
                    entries = listOf(
                        LogEntry("DeviceMotion LA $values", LogEntry.LogLevel.LOG),
                        LogEntry("DeviceMotion LA [${values.size}]", LogEntry.LogLevel.LOG)
                    )
                    val step = finallyCounter + 83
                    throwsCounter = step % 128
                }
                if (entries != null) {
                    val counter = throwsCounter
                    // Adds 5, then 0x19 (the second as shared plus union), and the parity of the
                    // final sum decides between throwing and returning the two entries.
                    val step = ((counter or 5) shl 1) - (counter xor 5)
                    val reduced = step % 128
                    finallyCounter = reduced
                    val shared = reduced and 0x19
                    val last = shared - (-(-((reduced xor 0x19) or shared))).inv() - 1
                    throwsCounter = last % 128
                    if (last % 2 != 0) {
                        throw NullPointerException()
                    }
                    return entries
                }
            }
            // Reached for non-video messages and for a null list. The counter gains 0x55, computed
            // as twice the union minus the xor.
            val list = emptyList<LogEntry>()
            val current = finallyCounter
            val common = current and 0x55
            val shifted = ((current xor 0x55) or common) shl 1
            val negated = -((current or 0x55) and common.inv())
            val next = (shifted and negated) + (negated or shifted)
            throwsCounter = next % 128
            return list
        }
    }
}
