/*
 * Handles a back press by sending an idle result from the host in the background, then disabling
 * itself and replaying the press so the next back handler gets it.
 */
package com.jallelor.sdk.core.defaults

import androidx.activity.OnBackPressedCallback
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BackPressCallback(
    private val host: CaptureActivity,
) : OnBackPressedCallback(enabled = true) {
    override fun handleOnBackPressed() {
        Clock.describe(this)
        // The emission is launched and not awaited, so the press is replayed without waiting for
        // it.
        host.launch(Dispatchers.Default) {
            host.dispatchAsync()
        }
        if (isEnabled) {
            // Step aside so the dispatcher falls through to the next back handler.
            isEnabled = false
            host.onBackPressedDispatcher.onBackPressed()
        }
    }
}
