/*
 * Carries one encodedFrame as a module-internal event; equality and hashing depend only on it.
 */
package com.jallelor.sdk.core.events

internal data class FrameEncoded(
    val encodedFrame: Loading
)
