/*
 * Declares a listener that receives JalleLor.State and JalleLor.UIState updates.
 */
package com.jallelor.sdk.core.events;

import com.jallelor.sdk.api.JalleLor;

public interface Recorder {
    void onState(JalleLor.State state);

    void onUiState(JalleLor.UIState uiState);
}
