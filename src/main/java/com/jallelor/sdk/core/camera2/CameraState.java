/*
 * Groups camera-level state as two mutable Sample status flows and a DataProvider for frames. It
 * adds a StartTimer for the session and a Counter for preview, and callers share these objects.
 */
package com.jallelor.sdk.core.camera2;

import com.jallelor.sdk.core.state.Counter;
import com.jallelor.sdk.core.state.DataProvider;
import com.jallelor.sdk.core.state.StartTimer;
import com.jallelor.sdk.core.util.Sample;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface CameraState {

    MutableStateFlow<Sample> getCameraStatusFlow();

    DataProvider getFrameSource();

    MutableStateFlow<Sample> getStatusFlowAlt();

    StartTimer getSessionSource();

    Counter getPreviewSource();

}
