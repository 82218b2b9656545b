package com.jallelor.sdk.core.state

/** Holds the latest value of a session's metric, or null while there is none. */
class ValueHolder<T>(@Volatile var value: T? = null)
