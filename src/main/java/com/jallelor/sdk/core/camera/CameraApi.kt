package com.jallelor.sdk.core.camera

/** The Android camera API that a camera is driven through. */
enum class CameraApi { CAMERA1, CAMERA2 }
