package com.jallelor.sdk.core.state4

/**
 * A value held by a [SlotToken]: null, number, boolean, string or JSON object.
 */
sealed interface Value
