/*
 * Implements a two-argument suspend lambda that, when run, calls CoroutineController.runLaunched
 * on the controller it captured. Every member forwards to the static dispatch, which computes a
 * branch key from its three integer arguments. By what each branch does, one builds a fresh block
 * around the same controller, one casts untyped arguments and calls the typed invoke path, one
 * creates a copy and resumes it with Unit, and the default branch is the resume body. guardState
 * and guardCounter live in the companion, so every instance reads and writes the same two values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.flow3

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * The controller is the only captured value, and SuspendLambda is given arity 2 to match
 * Function2.
 */
internal class ControllerBlock(
    private val controller: CoroutineController,
    continuation: Continuation<in ControllerBlock>?,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Result.value carries a Result.Failure on error, and the default branch of dispatch checks
     * for it before doing any work.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        dispatch(arrayOf(this, result.value), -885836644, 885836644, System.identityHashCode(this))

    override fun invoke(p1: Any?, p2: Any?): Any? = dispatch(arrayOf(this, p1, p2), -1762161157, 1762161160, System.identityHashCode(this))
    private fun invoke(p1: CoroutineScope, p2: Continuation<in Unit>): Any? = dispatch(arrayOf(this, p1, p2), -423595650, 423595651, System.identityHashCode(this))
    /**
     * The branch reached here returns a new ControllerBlock, which is cast to Continuation<Unit>
     * for the caller.
     */
    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Unit> = dispatch(arrayOf(this, p1, p2), -1069446779, 1069446781, System.identityHashCode(this)) as Continuation<Unit>
    companion object {
        // Only the default branch writes guardCounter, so the other branches read whatever the
        // last resume left there.
        private var guardState: Int = 1
        private var guardCounter: Int = 0
        @JvmStatic
        fun dispatch(args: Array<Any?>, seed: Int, arg1: Int, arg2: Int): Any? {
            val notSeed = seed.inv()
            val notArg1 = arg1.inv()
            val neither = (seed or arg1).inv()
            // Mixed arithmetic that selects which member body runs
            val key = seed * -721 + arg1 * -721 + (arg2.inv() or (notSeed or notArg1).inv() or neither) * 1444 +
                ((arg2 or arg1).inv() or ((seed or arg2).inv() or neither)) * -1444 +
                ((seed or notArg1).inv() or (arg1 or notSeed).inv()) * 722
            // Key 1 is the typed invoke, key 2 is create, key 3 is the untyped invoke, and any
            // other key is the resume body.
            return when (key) {
                1 -> {
                    val start = args[0] as ControllerBlock?
                    val scope = args[1] as CoroutineScope?
                    val seedRef = args[2] as Continuation<*>?
                    val counter = guardCounter
                    // (c or 0x5d) * 2 - (c xor 0x5d) equals c + 0x5d. For example, a counter of 0
                    // gives 93.
                    val next = ((counter or 0x5d) shl 1) - (counter xor 0x5d)
                    guardState = next % 128
                    val identityHash = System.identityHashCode(start)
                    // The original block's identity hash is passed, so this call lands in the
                    // create branch with the original scope and continuation.
                    val created = dispatch(arrayOf(start, scope, seedRef), -1069446779, 1069446781, identityHash) as ControllerBlock?
                    val result = dispatch(arrayOf(created, Unit), -885836644, 885836644, System.identityHashCode(created))
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                    result
                }
                2 -> run {
                    // Only the controller is copied from the existing block. args[1], the value a
                    // lambda would receive, is not used.
                    val prevOffset = args[0] as ControllerBlock
                    val seedRef = args[2] as Continuation<*>?
                    val created = ControllerBlock(prevOffset.controller, seedRef as Continuation<in ControllerBlock>?)
                    val counter = guardCounter
                    val flipped = counter and 0x15.inv() or (counter.inv() and 0x15)
                    val carry = (counter and 0x15) shl 1
                    // flipped + carry works out to counter + 0x15, so a counter of 0 gives 21.
                    val next = (flipped and carry) + (carry or flipped)
                    guardState = next % 128
                    if (next % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    created
                }
                3 -> run {
                    val block = args[0] as ControllerBlock?
                    val scope = args[1]
                    val frameRef = args[2]
                    val counter = guardCounter
                    val low = counter and 0x21
                    val high = -(-(counter xor 0x21 or low))
                    // low is a subset of high, so this equals high + low, which is counter + 0x21.
                    val next = ((low or high) shl 1) - (high xor low)
                    guardState = next % 128
                    // The untyped arguments are cast here and passed back through dispatch to the
                    // typed invoke branch.
                    val result = dispatch(arrayOf(block, scope as CoroutineScope?, frameRef as Continuation<*>?), -423595650, 423595651, System.identityHashCode(block))
                    val after = guardCounter
                    val afterFlipped = after xor 0x1f
                    val afterCarry = (after and 0x1f) shl 1
                    // afterFlipped + afterCarry equals after + 0x1f.
                    val check = (afterFlipped and afterCarry) + (afterCarry or afterFlipped)
                    guardState = check % 128
                    if (check % 2 == 0) {
                        throw NullPointerException()
                    }
                    result
                }
                else -> {
                    val frame = args[0] as ControllerBlock
                    val payload = args[1]
                    val state = guardState
                    // This equals state + 0x75. With state 1, guardCounter becomes 118.
                    val next = ((state or 0x75) shl 1) - (state xor 0x75)
                    guardCounter = next % 128
                    // A failed resume is rethrown before the controller is touched.
                    if (payload is Result.Failure) throw payload.exception
                    CoroutineController.runLaunched(frame.controller)
                    // The new guardCounter plus 101, modulo 128, becomes guardState for the next
                    // call.
                    val after = guardCounter + 101
                    guardState = after % 128
                    Unit
                }
            }
        }
    }
}
