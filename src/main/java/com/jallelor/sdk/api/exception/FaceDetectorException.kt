package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * Raised when the face detector cannot run.
 */
class FaceDetectorException : JalleLorException {
    internal constructor(context: Context, message: String) : super(context.getString(R.string.jallelor__error_face_detector), message)
}
