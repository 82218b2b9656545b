package com.jallelor.sdk.core.capture

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.capabilities.DeviceCapability

/**
 * What a session's start message tells the server about the device: its signed token and public
 * key, its cameras, sensors and assurance modes.
 */
interface CameraInfo {
    fun isTablet(): Boolean
    fun isActive(): Boolean?
    fun getPublicKey(): String?
    fun getSettings(): JalleLor.Options
    fun getKeyTypeIndex(): Int
    fun getAliases(): Array<String>
    fun getRequiredFeatures(): Array<DeviceCapability>
    fun getFeatureFlags(): IntArray
    fun getToken(): String
    fun getDeviceInfo(): DeviceInfo
    fun getSignature(): String?
}
