package com.jallelor.sdk.core.defaults

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class LabelTextCollector(private val host: CaptureActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Emitted text is only shown while the controller is active
        if (host.controller.isActive()) {
            // The label is updated on the main thread, whatever dispatcher the flow emits on.
            withContext(Dispatchers.Main) {
                host.label.text = value
            }
        }
    }
}
