/*
 * Implements a three-argument suspend lambda that returns a Pair of a CodecSelector and a Size.
 * The untyped invoke casts its arguments and goes through dispatch to the typed companion invoke.
 * That path builds a fresh MeasureBlock holding both values and resumes it at once with Unit. The
 * resume body rethrows a failure or returns the stored pair. The guard counters in the companion
 * are shared by all instances and never feed into the returned value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.flow3

import android.util.Size
import com.jallelor.sdk.core.codec3.CodecSelector
import kotlin.Pair
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class MeasureBlock(continuation: Continuation<in MeasureBlock>?) :
    SuspendLambda(3, continuation as Continuation<Any?>?), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set only by the typed invoke branch on a newly created block, and read back by the resume
     * body.
     */
    private var index3: CodecSelector? = null
    private var index2: Size? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? =
        dispatch(arrayOf(this, result.value), -1086873962, 1086873962, System.identityHashCode(this))

    /**
     * args[0] is the receiver, and p1 to p3 follow it, so branch 1 reads indices 1 to 3.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = dispatch(arrayOf(this, p1, p2, p3), -2071510046, 2071510047, System.identityHashCode(this))
    companion object {
        private var guardState: Int = 1
        private var guardCounter: Int = 0

        @JvmStatic
        private fun invoke(p1: CodecSelector, p2: Size, p3: Continuation<in Pair<CodecSelector, Size>>): Any? = dispatch(arrayOf(p1, p2, p3), -2081773837, 2081773839, System.currentTimeMillis().toInt())

        @JvmStatic
        fun dispatch(args: Array<Any?>, seed: Int, arg1: Int, arg2: Int): Any? {
            val notArg1 = arg1.inv()
            val notArg2 = arg2.inv()
            val arg1Only = (notArg1 or seed).inv()
            // Mixed arithmetic that selects which member body runs
            val key = seed * 465 + arg1 * -463 + ((notArg2 or seed).inv() or ((notArg1 or notArg2).inv() or arg1Only)) * 464 +
                (notArg1 or (seed.inv() or arg2)) * -464 + ((seed or arg2).inv() or arg1Only) * 464
            return when (key) {
                1 -> {
                    // The receiver is only cast and then dropped. A new block is created further
                    // down the path.
                    args[0] as MeasureBlock?
                    val mode = args[1]
                    val resolution = args[2]
                    val cont = args[3]
                    val start = guardState + 103
                    guardCounter = start % 128
                    // The three values are cast to CodecSelector, Size and Continuation and
                    // forwarded to the typed invoke branch.
                    val job = arrayOf<Any?>(mode as CodecSelector?, resolution as Size?, cont as Continuation<*>?)
                    val result = dispatch(job, -2081773837, 2081773839, System.currentTimeMillis().toInt())
                    val state = guardState
                    val low = state and 0x17
                    val high = -(-(state xor 0x17 or low))
                    // low is a subset of high, so next equals state + 0x17. A state of 1 gives 24.
                    val next = (low and high) + (high or low)
                    guardCounter = next % 128
                    if (next % 2 != 0) {
                        throw NullPointerException()
                    }
                    result
                }
                2 -> run {
                    val codec = args[0] as CodecSelector?
                    val resolution = args[1] as Size?
                    val cont = args[2] as Continuation<*>?
                    val block = MeasureBlock(cont as Continuation<in MeasureBlock>?)
                    block.index3 = codec
                    block.index2 = resolution
                    val job = arrayOf<Any?>(block, Unit)
                    // The new block is resumed synchronously with Unit, so the pair is returned
                    // directly rather than through a later suspension.
                    val result = dispatch(job, -1086873962, 1086873962, System.identityHashCode(block))
                    val state = guardState
                    val low = state and 0x2d
                    // low + (state or 0x2d) equals state + 0x2d.
                    val next = low + (state xor 0x2d or low)
                    guardCounter = next % 128
                    if (next % 2 != 0) {
                        throw NullPointerException()
                    }
                    result
                }
                else -> {
                    val wrapper = args[0] as MeasureBlock
                    val payload = args[1]
                    // A failure passed to resume is rethrown instead of producing a pair.
                    if (payload is Result.Failure) throw payload.exception
                    // The order is codec first, then size, and either value may be null if the
                    // fields were never set.
                    val pair = wrapper.index3 to wrapper.index2
                    val counter = guardCounter
                    val low = counter and 0x53
                    // This equals counter + 0x53. For example, 0 gives 83.
                    val next = ((counter xor 0x53 or low) shl 1) - ((counter or 0x53) and low.inv())
                    guardState = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                    pair
                }
            }
        }
    }
}
