/*
 * Pairs a mutable Sample status flow for the surface with a DataProvider that serves its images.
 */
package com.jallelor.sdk.core.camera2;

import com.jallelor.sdk.core.state.DataProvider;
import com.jallelor.sdk.core.util.Sample;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface SurfaceState {

    MutableStateFlow<Sample> getStatusFlow();

    DataProvider getImageSource();

}
