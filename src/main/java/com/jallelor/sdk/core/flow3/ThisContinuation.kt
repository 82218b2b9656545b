package com.jallelor.sdk.core.flow3

internal class ThisContinuation(private val owner: FeedbackController) {
    // Resumes the owner's suspended work with this continuation.
    suspend fun invokeSuspend(): Any? {
        return runStateMachine()
    }

    private suspend fun runStateMachine(): Any? {
        // Returns whatever resumeFor gives, including null, to the caller unchanged.
        return owner.resumeFor()
    }
}
