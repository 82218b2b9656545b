/*
 * Accepts an ErrorListener through its single setter and declares no other method.
 */
package com.jallelor.sdk.core.pipeline;

import com.jallelor.sdk.core.state.ErrorListener;

public interface ConfigReceiver {
    void setListener(ErrorListener listener);
}
