/*
 * Starts an activity that matches the requested screen orientation. launch() passes this instance
 * through dispatch to launchActivity. That method first hands the listener to
 * CaptureActivity.dispatchCall, then picks the activity class from the stored orientation and
 * starts it from the stored context in a new task.
 */
package com.jallelor.sdk.core.defaults

import android.content.Context
import android.content.Intent
import com.jallelor.sdk.core.camera.ScreenOrientation
import com.jallelor.sdk.core.events.DefaultOptions
import com.jallelor.sdk.core.flags.ScreenState
import com.jallelor.sdk.core.util.BaseSession

class OrientationLauncher(
    private val context: Context,
    private val orientation: ScreenOrientation,
    private val listener: ScreenState,
) : BaseSession(), DefaultOptions {

    override fun launch() {
        dispatch(arrayOf<Any>(this), 1095124424, -1095124424, System.identityHashCode(this))
    }

    companion object {
        // Only the first element of the array is used; the remaining arguments are ignored.
        @JvmStatic
        fun dispatch(any: Array<Any>, key: Int, negatedKey: Int, salt: Int): Any? {
            return launchActivity(any)
        }

        private fun launchActivity(any: Array<Any>): Any? {
            // Element 0 must be an OrientationLauncher, otherwise this cast throws
            // ClassCastException.
            val obj = any[0] as OrientationLauncher

            // Runs before the activity is started, and only the listener is passed on.
            CaptureActivity.dispatchCall(arrayOf<Any>(obj.listener), 1941517225, -1941517225, System.currentTimeMillis().toInt())

            val orientation = obj.orientation

            // The when is used as a value, so it must cover every ScreenOrientation case; for
            // example, LANDSCAPE starts LandscapeOrientation.
            val activityClass = when (orientation) {
                ScreenOrientation.PORTRAIT -> PortraitOrientation::class.java
                ScreenOrientation.REVERSE_PORTRAIT -> ReversePortraitOrientation::class.java
                ScreenOrientation.LANDSCAPE -> LandscapeOrientation::class.java
                ScreenOrientation.REVERSE_LANDSCAPE -> ReverseLandscapeOrientation::class.java
            }

            val intent = Intent(obj.context, activityClass).apply {
                // Android requires this flag when startActivity is called from a context that is
                // not an Activity, such as an application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            obj.context.startActivity(intent)
            // Always returns null; the Any? result only matches the return type of dispatch.
            return null
        }
    }
}
