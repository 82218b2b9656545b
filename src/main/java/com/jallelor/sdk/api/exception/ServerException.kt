package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised when the streaming server refuses the session or reports an error.
 */
class ServerException : JalleLorException {
    internal constructor(context: Context, message: String) : super(context.getString(R.string.jallelor__error_server), message)
}
