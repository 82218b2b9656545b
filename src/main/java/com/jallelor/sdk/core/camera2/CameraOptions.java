/*
 * Exposes camera option state as a mutable status flow of Sample values. It also offers holders
 * for a CameraApi value and for the list of supported Size entries.
 */
package com.jallelor.sdk.core.camera2;

import android.util.Size;

import com.jallelor.sdk.core.camera.CameraApi;
import com.jallelor.sdk.core.state.ValueHolder;
import com.jallelor.sdk.core.util.Sample;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface CameraOptions {

    MutableStateFlow<Sample> getOptionsStatusFlow();

    ValueHolder<CameraApi> getPreviewSizes();

    ValueHolder<List<Size>> getSupportedSizes();

}
