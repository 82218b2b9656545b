package com.jallelor.sdk.core.state4

/** Token carrying text. */
class TextToken(val text: String) : Token
