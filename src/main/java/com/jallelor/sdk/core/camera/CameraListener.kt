package com.jallelor.sdk.core.camera

import android.content.Context
import android.hardware.camera2.CameraManager

/** The device's cameras, as the key detector's StrongBox check asks about them. */
class CameraListener(context: Context) {
    private val manager = context.getSystemService(CameraManager::class.java)

    /** Whether the device has a camera at all. */
    fun isSupported(): Boolean = manager != null && manager.cameraIdList.isNotEmpty()

    /** It holds nothing to release. */
    fun close() {}
}
