/*
 * Returns the given mutable Sample flow as the preview status, so every caller shares that one
 * flow.
 */
package com.jallelor.sdk.core.state2

import com.jallelor.sdk.core.camera2.PreviewStateHolder
import com.jallelor.sdk.core.util.Sample
import kotlinx.coroutines.flow.MutableStateFlow

class StateFlowHolder(
    private val state: MutableStateFlow<Sample>,
) : PreviewStateHolder {
    override fun getPreviewStatusFlow(): MutableStateFlow<Sample> = state

}
