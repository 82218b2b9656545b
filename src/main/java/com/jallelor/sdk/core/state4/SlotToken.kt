package com.jallelor.sdk.core.state4

/** Token holding an [inner] value for the given [slot]. */
class SlotToken(
    private val position: Int,
    val inner: Value,
    val slot: Int,
) : Token
