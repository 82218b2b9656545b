package com.jallelor.sdk.core.state4

/** The empty token. */
object NoToken : Token
