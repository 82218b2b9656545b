package com.jallelor.sdk.core.flow3

internal class TryContinuation(private val owner: FeedbackController) {
    // Resumes the owner's suspended work with this continuation.
    suspend fun invokeSuspend(): Any? {
        return runStateMachine()
    }

    private suspend fun runStateMachine(): Any? {
        // No state is kept between calls, so each call re-runs resumeIf.
        return owner.resumeIf()
    }
}
