/*
 * Defines Result2 with a Failure case whose equality and hash depend only on its wrapped
 * exception.
 */
package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.exception.JalleLorException

sealed class Result2() {
    class Failure(val exception: JalleLorException) : Result2() {
        override fun equals(other: Any?): Boolean = isEqualTo(other)

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Error(exception=$exception)"

        private fun isEqualTo(other: Any?): Boolean {
            if (this === other) return true

            // Null and any other type are rejected here, so only two Failures can compare equal.
            if (other !is Failure) return false

            return exception == other.exception
        }
    }
}
