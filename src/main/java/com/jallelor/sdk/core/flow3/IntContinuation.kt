package com.jallelor.sdk.core.flow3

internal class IntContinuation(private val owner: FeedbackController) {
    // Resumes the owner's suspended work with this continuation.
    suspend fun invokeSuspend(): Any? {
        return runStateMachine()
    }

    private suspend fun runStateMachine(): Any? {
        // Each call reaches startFirst again, because no result is cached here.
        return owner.startFirst()
    }
}
