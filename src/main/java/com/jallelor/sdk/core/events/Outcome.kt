package com.jallelor.sdk.core.events

/**
 * Sealed, so an exhaustive when over Outcome must cover every case or add else.
 */
sealed class Outcome {
    object Pending: Outcome()
    object Completed: Outcome()
    /**
     * A lighting model error.
     */
    data class LightingModelError(
        /**
         * The error.
         */
        val throwable: Throwable
    ): Outcome()
    /**
     * Sets whether exposure is locked.
     */
    data class SetExposureLocked(
        /**
         * True if exposure locked, false otherwise.
         */
        val locked: Boolean
    ): Outcome()
}
