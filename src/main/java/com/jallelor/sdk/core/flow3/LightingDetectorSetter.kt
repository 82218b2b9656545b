/*
 * Writes a lighting detector debug value into the settings' value table, then saves the settings
 * under a label.
 */
package com.jallelor.sdk.core.flow3

internal class LightingDetectorSetter internal constructor(private val settings: DebugSettings) {

    internal suspend fun setLightingDetectorDebug(settingValue: String) {
        // The slot index is the ordinal of LIGHTING_DETECTOR.
        settings.getSettingValues()[ConfigKey.LIGHTING_DETECTOR.ordinal] = settingValue
        settings.saveSettings("lightingDetectorDebug")
    }

}
