/*
 * Defines the camera-access error. Every constructor looks up a localized reason in the given
 * Context's string resources and passes it, with a message or a cause, to the JalleLorException
 * base.
 */
package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * An [JalleLorException] raised when the SDK is unable to access the camera.
 */
public class CameraException : JalleLorException {
    public companion object {
        private inline fun reason(context: Context) = context.getString(R.string.jallelor__error_camera)
    }

    internal constructor(context: Context, message: String) : super(reason(context), message)

    internal constructor(context: Context, exception: Exception) : super(reason(context), exception)

    /**
     * An Exception argument resolves to the more specific constructor above, so this one receives
     * only other Throwables.
     */
    internal constructor(context: Context, throwable: Throwable) : super(reason(context), throwable)
}
