package com.jallelor.sdk.core.util

/** The log tag of an object: its class's simple name. */
object LogTag {
    fun of(owner: Any): String = owner.javaClass.simpleName
}

fun Any.logTag(): String = LogTag.of(this)

val Any.logTag: String
    get() = LogTag.of(this)
