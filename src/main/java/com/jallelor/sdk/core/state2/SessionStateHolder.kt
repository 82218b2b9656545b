/*
 * Backs CameraState by returning its five constructor arguments unchanged; it keeps no other state
 * and does no work.
 */
package com.jallelor.sdk.core.state2

import com.jallelor.sdk.core.camera2.CameraState
import com.jallelor.sdk.core.state.Counter
import com.jallelor.sdk.core.state.DataProvider
import com.jallelor.sdk.core.state.StartTimer
import com.jallelor.sdk.core.util.Sample
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Two parameters share the MutableStateFlow<Sample> type, so swapping them compiles but exchanges
 * the camera status and alternate status flows.
 */
class SessionStateHolder(
    private val primaryState: MutableStateFlow<Sample>,
    private val secondaryState: MutableStateFlow<Sample>,
    private val dataProvider: DataProvider,
    private val byteValue: StartTimer,
    private val charValue: Counter,
) : CameraState {
    override fun getPreviewSource(): Counter = charValue
    override fun getSessionSource(): StartTimer = byteValue
    override fun getFrameSource(): DataProvider = dataProvider
    override fun getStatusFlowAlt(): MutableStateFlow<Sample> = secondaryState
    /**
     * Returned as mutable, so callers can emit new status values.
     */
    override fun getCameraStatusFlow(): MutableStateFlow<Sample> = primaryState
}
