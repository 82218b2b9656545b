/*
 * Passes its owner to CaptureActivity.refresh on every emission, ignoring the Boolean value.
 */
package com.jallelor.sdk.core.defaults

import kotlinx.coroutines.flow.FlowCollector

class ResetCollector(private val owner: CaptureActivity) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        CaptureActivity.refresh(owner)
    }
}
