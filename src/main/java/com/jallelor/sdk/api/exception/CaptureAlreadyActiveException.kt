package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised when a session starts while another session's capture is still running.
 */
class CaptureAlreadyActiveException : JalleLorException {
    internal constructor(context: Context) : super(context.getString(R.string.jallelor__error_capture_already_active), "Another capture is still active")
}
