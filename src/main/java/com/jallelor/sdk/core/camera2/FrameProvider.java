/*
 * Supplies a ValueHolder that carries an ErrorListener for the frame path.
 */
package com.jallelor.sdk.core.camera2;

import com.jallelor.sdk.core.state.ErrorListener;
import com.jallelor.sdk.core.state.ValueHolder;

public interface FrameProvider {

    ValueHolder<ErrorListener> getFrameValueSource();

}
