/*
 * Supplies a new FlowStore on every call, so callers never share one store.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.flow3.FlowStore

internal object FinalProvider : () -> FlowStore {
    override fun invoke(): FlowStore = FlowStore()
}
