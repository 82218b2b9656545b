package com.jallelor.sdk.core.state4

/** A boolean value. */
class BooleanValue(private val flag: Boolean) : Value
