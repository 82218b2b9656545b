package com.jallelor.sdk.core.state

/**
 * Whether a part of the session (the encoder, the face detector) is initialized: acquired when it
 * starts, released when it stops; the metrics read it through [flag].
 */
class DataProvider {
    @Volatile
    private var acquired = false

    fun acquire() {
        acquired = true
    }

    fun release() {
        acquired = false
    }

    fun flag(): Boolean = acquired
}
