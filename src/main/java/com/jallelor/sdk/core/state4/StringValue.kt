package com.jallelor.sdk.core.state4

/** A string value. */
class StringValue(private val text: String) : Value
