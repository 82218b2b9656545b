/*
 * Exposes one mutable Kotlin state flow of Sample values that describes preview status.
 */
package com.jallelor.sdk.core.camera2;

import com.jallelor.sdk.core.util.Sample;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface PreviewStateHolder {

    MutableStateFlow<Sample> getPreviewStatusFlow();

}
