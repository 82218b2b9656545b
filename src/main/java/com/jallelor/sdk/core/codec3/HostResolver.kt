package com.jallelor.sdk.core.codec3

import com.jallelor.sdk.core.display.CameraDevice

object HostResolver {
    /** The names of the device's cameras, as the start message lists them. */
    fun hostNames(cameras: CameraDevice): Array<String> = cameras.names.toTypedArray()
}
