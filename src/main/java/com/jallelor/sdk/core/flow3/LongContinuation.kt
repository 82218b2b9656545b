package com.jallelor.sdk.core.flow3

internal class LongContinuation(private val owner: FeedbackController) {
    // Resumes the owner's suspended work with this continuation.
    suspend fun invokeSuspend(): Any? {
        return runStateMachine()
    }

    private suspend fun runStateMachine(): Any? {
        // Always passes null, since this class holds no value to forward.
        return owner.startSecond(null)
    }
}
