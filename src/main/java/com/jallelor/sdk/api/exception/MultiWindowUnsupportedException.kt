package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised when the capture screen runs in multi-window mode.
 */
class MultiWindowUnsupportedException : JalleLorException {
    internal constructor(context: Context) : super(context.getString(R.string.jallelor__error_multi_window), "Capture is not supported in multi-window mode")
}
