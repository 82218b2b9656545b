package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised when the connection to the streaming server fails or ends early.
 */
class NetworkException : JalleLorException {
    internal constructor(context: Context, message: String) : super(context.getString(R.string.jallelor__error_network), message)
}
