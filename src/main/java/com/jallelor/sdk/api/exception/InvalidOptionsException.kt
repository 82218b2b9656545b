package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised when the session's options cannot be used.
 */
class InvalidOptionsException : JalleLorException {
    internal constructor(context: Context, message: String) : super(context.getString(R.string.jallelor__error_invalid_options), message)
}
