package com.jallelor.sdk.core.capture

import android.os.Build

/** The device that a session runs on, as the start message describes it. */
class DeviceInfo(
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL,
    val osVersion: Int = Build.VERSION.SDK_INT,
)
