package com.jallelor.sdk.core.state4

/** Token carrying an [Int]. */
class IntToken(val value: Int) : Token
