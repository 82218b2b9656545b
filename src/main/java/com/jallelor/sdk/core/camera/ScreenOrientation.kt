package com.jallelor.sdk.core.camera

/** The orientation that a capture screen is locked to, with its rotation from portrait in degrees. */
enum class ScreenOrientation(@JvmField val degrees: Int) {
    PORTRAIT(0), REVERSE_PORTRAIT(180), LANDSCAPE(90), REVERSE_LANDSCAPE(270);

    fun isLandscape(): Boolean = this == LANDSCAPE || this == REVERSE_LANDSCAPE
}
