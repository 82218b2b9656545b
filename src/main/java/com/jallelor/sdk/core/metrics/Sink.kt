package com.jallelor.sdk.core.metrics

/** Takes a value to write into, such as the JSON object of a metrics report. */
interface Sink<T> {
    fun handle(value: T)
}
