package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised when the device lacks what a capture needs.
 */
class UnsupportedDeviceException : JalleLorException {
    internal constructor(context: Context) : super(context.getString(R.string.jallelor__error_unsupported_device), "This device cannot run a capture")
}
