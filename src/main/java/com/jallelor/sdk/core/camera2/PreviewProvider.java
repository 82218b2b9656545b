/*
 * Supplies a ValueHolder that holds the current CaptureConfig for preview.
 */
package com.jallelor.sdk.core.camera2;

import com.jallelor.sdk.core.state.CaptureConfig;
import com.jallelor.sdk.core.state.ValueHolder;

public interface PreviewProvider {

    ValueHolder<CaptureConfig> getCaptureResults();

}
