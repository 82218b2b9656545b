/*
 * Implements CameraOptions by returning the constructor's flow and holders as they are, so every
 * caller gets the same instances the creator supplied.
 */
package com.jallelor.sdk.core.state2

import android.util.Size
import com.jallelor.sdk.core.camera.CameraApi
import com.jallelor.sdk.core.camera2.CameraOptions
import com.jallelor.sdk.core.state.ValueHolder
import com.jallelor.sdk.core.util.Sample
import kotlinx.coroutines.flow.MutableStateFlow

class CameraStateHolder(
    private val state: MutableStateFlow<Sample>,
    private val sizes: ValueHolder<List<Size>>,
    private val config: ValueHolder<CameraApi>,
) : CameraOptions {
    override fun getOptionsStatusFlow(): MutableStateFlow<Sample> = state

    override fun getSupportedSizes(): ValueHolder<List<Size>> = sizes

    /**
     * Returns the config holder of CameraApi, not a list of sizes.
     */
    override fun getPreviewSizes(): ValueHolder<CameraApi> = config
}
