/*
 * Changes a window's brightness override and clears its keep-screen-on flag, each change editing
 * the window's layout attributes.
 */
package com.jallelor.sdk.core.util

import android.view.Window
import android.view.WindowManager

internal object ScreenBrightness {

    @JvmStatic
    fun setBrightness(window: Window, brightness: Float) {
        applyBrightness(window, brightness)
    }

    @JvmStatic
    fun clearKeepScreenOn(window: Window) {
        clearKeepScreenFlag(window)
    }

    @JvmStatic
    fun resetBrightness(window: Window) {
        val attributes = window.attributes

        // The no-override value gives brightness control back to the system setting.
        attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        // The edited attributes take effect only once they are assigned back to the window.
        window.attributes = attributes
    }

    private fun clearKeepScreenFlag(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun applyBrightness(window: Window, brightness: Float) {
        val attributes = window.attributes

        attributes.screenBrightness = brightness
        // Reassigning makes the window apply the new brightness; Android expects values from 0 to
        // 1, or a negative value for no override.
        window.attributes = attributes
    }
}
