/*
 * Serves SurfaceState by returning its two constructor arguments.
 */
package com.jallelor.sdk.core.state2

import com.jallelor.sdk.core.camera2.SurfaceState
import com.jallelor.sdk.core.state.DataProvider
import com.jallelor.sdk.core.util.Sample
import kotlinx.coroutines.flow.MutableStateFlow

class FlowDataHolder(
    private val stateFlow: MutableStateFlow<Sample>,
    private val dataProvider: DataProvider,
) : SurfaceState {
    /**
     * The mutable flow itself is returned, so callers can set values seen by all its collectors.
     */
    override fun getStatusFlow(): MutableStateFlow<Sample> = stateFlow
    override fun getImageSource(): DataProvider = dataProvider
}
