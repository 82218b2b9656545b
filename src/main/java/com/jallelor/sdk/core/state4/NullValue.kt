package com.jallelor.sdk.core.state4

/** The null value. */
object NullValue : Value
