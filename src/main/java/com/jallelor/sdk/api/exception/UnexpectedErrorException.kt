package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised for an error that the SDK does not expect.
 */
class UnexpectedErrorException : JalleLorException {
    internal constructor(context: Context, message: String) : super(context.getString(R.string.jallelor__error_unexpected), message)

    internal constructor(context: Context, cause: Throwable) : super(context.getString(R.string.jallelor__error_unexpected), cause)
}
