/*
 * Runs as a two-argument suspend lambda that takes a nullable Face, records its rect in the
 * session's debug status lines and then awaits the "faceFeatureFlow" run. invoke builds a fresh
 * instance through create, which stores the argument in feature, then starts invokeSuspend. label
 * tracks whether that run has already been entered, so a resumption skips the status write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.face.Face
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Coroutine body that writes the latest face feature rectangle into the debug status lines
 * and then runs the "faceFeatureFlow" step.
 */
internal class FaceFeatureSuspendLambda(private val `$session`: DebugSettings, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion),
    Function2<Face?, Continuation<Unit>, Any?> {
    /**
     * Argument handed to create; read back as Face? in state 0.
     */
    private var feature: Any? = null
    private var label = 0

    override fun invoke(p1: Face?, p2: Continuation<Unit>): Any? {
        // Each invoke gets its own instance, so feature and label are never shared between calls.
        return (this.create(p1, p2) as FaceFeatureSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun create(feature: Any?, completion: Continuation<*>): Continuation<Unit> {
        val createDebugStatus = FaceFeatureSuspendLambda(this.`$session`, completion as Continuation<Any?>)
        createDebugStatus.feature = feature
        return createDebugStatus
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val face = feature as Face?
                val statusStrings: Array<String?> = DebugSettings.getStatusStrings(this.`$session`)
                val ordinal = DebugSettings.ConfigKey.FACE_FEATURE.ordinal
                // A null face yields "Face feature: N/A".
                val statusText = "Face feature: ${face?.rect ?: "N/A"}"
                statusStrings[ordinal] = statusText
                // Set before runFlow, so resuming after suspension enters state 1 instead of
                // repeating the write.
                this.label = 1
                if (DebugSettings.runFlow(this.`$session`, "faceFeatureFlow", this) === suspended) {
                    return suspended
                }
            }
            // Resumed after runFlow suspended; rethrows any failure it reported.
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
