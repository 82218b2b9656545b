/*
 * Emits UiState.Signal on the session camera's flow from a suspending call.
 */
package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.events.UiState

internal suspend fun CaptureSession.emitSignal() = camera.flow.emit(UiState.Signal)
