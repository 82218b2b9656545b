package com.jallelor.sdk.core.display

/** The device's cameras, by the names (ids) that the camera API gives them, the capture's first. */
class CameraDevice(val names: List<String>)
