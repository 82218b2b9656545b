/*
 * Acts as a timer source whose start does only one thing: it calls the session-source hooks' start
 * with sessionSourceAlt from the capture controls.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.camera2.CaptureControls
import com.jallelor.sdk.core.hooks.SessionSourceHooks
import com.jallelor.sdk.core.pipeline.TimerSource

class StateFlowReader(
    private val source: CaptureControls
) : TimerSource {

    override fun onStart() {
        fetchValue()
    }

    private fun fetchValue() {
        SessionSourceHooks.onStart(source.sessionSourceAlt)
    }
}
