/*
 * Contract for a source of a ComponentState and a CaptureData value.
 */
package com.jallelor.sdk.core.provider;

import com.jallelor.sdk.core.codec3.CaptureData;

public interface ComponentProvider {

    ComponentState getComponentState();

    CaptureData getConfig();

}
