package com.jallelor.sdk.core.flow3

internal class VoidContinuation(private val owner: FeedbackController) {
    // Resumes the owner's suspended work with this continuation.
    suspend fun invokeSuspend(): Any? {
        return runStateMachine()
    }

    private suspend fun runStateMachine(): Any? {
        // Whatever doWork returns passes straight through, and its exceptions propagate uncaught.
        return owner.doWork()
    }
}
