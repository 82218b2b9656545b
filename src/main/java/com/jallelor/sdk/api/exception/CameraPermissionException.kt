package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised when the user has not granted the camera permission.
 */
class CameraPermissionException : JalleLorException {
    internal constructor(context: Context) : super(context.getString(R.string.jallelor__error_camera_permission), "Camera permission not granted")
}
