/*
 * Passes each process index to the callback currently held in captureResults; when that holds
 * null, the call does nothing.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.camera2.PreviewProvider
import com.jallelor.sdk.core.pipeline.ConfigHolder

class FrameAnalyzer(private val provider: PreviewProvider) :
    ConfigHolder {
    override fun process(idx: Int) {
        val state = provider.captureResults
        state.value?.let { it(idx) }
    }
}
