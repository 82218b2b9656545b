package com.jallelor.sdk.api.exception

/**
 * The base of the SDK's errors: [reason] is the localized text of what went wrong, the message or
 * cause tells the detail.
 */
open class JalleLorException : Exception {
    val reason: String

    constructor(reason: String, message: String) : super(message) {
        this.reason = reason
    }

    constructor(reason: String, cause: Throwable) : super(cause) {
        this.reason = reason
    }
}
