/*
 * Forwards each collected UiState to CaptureActivity as a signal, a refresh or a new item list.
 */
package com.jallelor.sdk.core.defaults

import com.jallelor.sdk.core.events.UiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class SignalCollector(private val activity: CaptureActivity) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        // Runs the activity calls on the main dispatcher whatever context the upstream flow uses;
        // emit returns only after they finish.
        withContext(Dispatchers.Main) {
            // UiState values of any other type are ignored.
            when (value) {
                is UiState.Signal -> activity.stateFlow.emit(true)
                is UiState.Refresh -> {
                    activity.refresh()
                }
                is UiState.ItemCommand -> {
                    activity.submitList(value.items)
                }
                else -> {}
            }
        }
    }
}
