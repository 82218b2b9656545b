package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.exception.JalleLorException

/** Represents the success state of actions taken in various parts of the system. */
internal sealed class Result {
    /**
     * Payload-free singleton, like Empty, so instances compare by identity, unlike Error.
     */
    object Idle : Result()

    /** Unsuccessful results. */
    data class Error(val exception: JalleLorException) : Result()

    object Empty : Result()
}
