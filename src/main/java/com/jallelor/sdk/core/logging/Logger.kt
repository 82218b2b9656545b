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

    /** The entry that the Java classes call: `args` holds the tag and the message of an error. */
    @JvmStatic
    fun dispatch(args: Array<Any?>, key: Int, salt: Int, stamp: Int): Any? {
        e(args[0] as String, args[1] as String)
        return null
    }
}
