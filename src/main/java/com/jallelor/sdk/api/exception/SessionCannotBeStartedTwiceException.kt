package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised by a second start() of the same session.
 */
class SessionCannotBeStartedTwiceException : JalleLorException {
    internal constructor(context: Context) : super(context.getString(R.string.jallelor__error_started_twice), "A session can be started only once")
}
