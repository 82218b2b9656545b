/*
 * Supplies the camera device held by the Dispatcher singleton, fetched again on every call.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.display.CameraDevice
import com.jallelor.sdk.core.display.Dispatcher

internal object IntProvider : () -> CameraDevice {
    override fun invoke(): CameraDevice = Dispatcher.getInstance().cameraDevice()
}
