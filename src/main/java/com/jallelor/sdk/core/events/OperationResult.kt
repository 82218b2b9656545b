/*
 * Represents an operation's outcome as pending, successful, or failed with its JalleLorException.
 */
package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.exception.JalleLorException

internal sealed class OperationResult {
    object Pending : OperationResult()
    object Success : OperationResult()
    data class Failure(val exception: JalleLorException) : OperationResult() {
        /**
         * Prints as "Error(...)" rather than the data class name Failure.
         */
        override fun toString(): String = "Error(exception=$exception)"
    }
}
