/*
 * Combines a ConfigProvider and a Context2 into a Pair through a three-argument suspend lambda.
 * invoke casts its arguments, copies them into a fresh instance through createPair, and runs that
 * instance's invokeSuspend at once, which returns the Pair without ever suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.config.ConfigProvider
import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

internal class PairSuspendLambda
  (
  continuation: Continuation<Any?>
  ) : SuspendLambda(3, continuation), Function3<Any?, Any?, Any?, Any?>
{
    // Assigned only in createPair, on the new instance; reading either before then throws
    // UninitializedPropertyAccessException.
    private lateinit var source: ConfigProvider
    private lateinit var target: Context2

    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any?
    {
        // Arguments must arrive in this order and with these types, or the casts throw
        // ClassCastException.
        return startPairCollection(p1 as ConfigProvider, p2 as Context2, p3 as Continuation<Any?>)
    }

    private fun createPair(
      cfg: ConfigProvider,
      ctx: Context2,
      continuation: Continuation<Any?>
    ): PairSuspendLambda {
        val pairSuspendLambda = PairSuspendLambda(continuation)
        pairSuspendLambda.source = cfg
        pairSuspendLambda.target = ctx
        return pairSuspendLambda
    }

    private fun startPairCollection(
      cfg: ConfigProvider,
      ctx: Context2,
      continuation: Continuation<Any?>
    ): Any? {
        return createPair(cfg, ctx, continuation).invokeSuspend(Unit)
    }

    override fun invokeSuspend(p0: Any?): Any?
    {
        return Pair(source, target)
    }
}
