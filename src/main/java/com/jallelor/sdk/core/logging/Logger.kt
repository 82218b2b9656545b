package com.jallelor.sdk.core.logging

import android.util.Log

/** The SDK's log: debug lines and errors under the given tag. */
object Logger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
