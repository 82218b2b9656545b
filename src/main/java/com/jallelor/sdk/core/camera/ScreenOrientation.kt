package com.jallelor.sdk.core.camera

/** The orientation that a capture screen is locked to. */
enum class ScreenOrientation {
    PORTRAIT, REVERSE_PORTRAIT, LANDSCAPE, REVERSE_LANDSCAPE;

    fun isLandscape(): Boolean = this == LANDSCAPE || this == REVERSE_LANDSCAPE
}
