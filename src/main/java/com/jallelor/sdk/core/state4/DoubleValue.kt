package com.jallelor.sdk.core.state4

/** A numeric value. */
class DoubleValue(private val number: Double) : Value
