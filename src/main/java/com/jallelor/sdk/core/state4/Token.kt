package com.jallelor.sdk.core.state4

/**
 * A token: plain text, an int, a slot holding a [Value], a labelled entry, or [NoToken].
 */
sealed interface Token
