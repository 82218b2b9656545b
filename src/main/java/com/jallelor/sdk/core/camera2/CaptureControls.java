/*
 * Exposes two ConfigSource stream sources and a StartTimer session source for capture setup.
 */
package com.jallelor.sdk.core.camera2;

import com.jallelor.sdk.core.state.ConfigSource;
import com.jallelor.sdk.core.state.StartTimer;

public interface CaptureControls {

    ConfigSource getStreamSourceA();

    ConfigSource getStreamSourceB();

    StartTimer getSessionSourceAlt();

}
