/*
 * Keeps a per-instance frame timestamp starting at -1, plus class-wide integer counters.
 */
package com.jallelor.sdk.core.state3

class ActionKey {

    private var lastFrameTime = -1L

    companion object {
        private var stateSeed = 1
        private var stateCheck = (stateSeed + 105) % 128
    }

}
