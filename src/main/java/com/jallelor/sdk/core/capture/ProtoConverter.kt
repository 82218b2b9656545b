package com.jallelor.sdk.core.capture

import android.content.Context

object ProtoConverter {
    /** Whether the app runs as an instant app, which has no key store. */
    fun checkInstantApp(context: Context): Boolean = context.packageManager.isInstantApp
}
