/*
 * Adapts a FrameProvider to ConfigReceiver by assigning each listener passed to setListener to the
 * provider's frameValueSource value.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.camera2.FrameProvider
import com.jallelor.sdk.core.pipeline.ConfigReceiver
import com.jallelor.sdk.core.state.ErrorListener

class ConfigUpdater(private val frameSource: FrameProvider) :
    ConfigReceiver {
    override fun setListener(listener: ErrorListener) {
        val frameSourceVal = frameSource.frameValueSource
        frameSourceVal.value = listener
    }

}
