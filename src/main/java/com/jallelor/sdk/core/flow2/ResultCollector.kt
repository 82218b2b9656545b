/*
 * Passes each non-null outcome from a flow through Builder.build and on to the session, on the
 * main dispatcher.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.Builder
import com.jallelor.sdk.core.events.FlowEvent
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** @suppress */
class ResultCollector(
    private val scope: CoroutineScope,
    private val session: Session,
) : FlowCollector<FlowEvent.Outcome?> {

    override suspend fun emit(value: FlowEvent.Outcome?) {
        // Null outcomes are ignored, so neither Clock nor the session is called for them.
        if (value != null) {
            // The returned description is not used further
            Clock.describe(scope)
            // withContext suspends emit until handleResult returns, so the upstream flow waits for
            // each result.
            withContext(Dispatchers.Main) {
                session.handleResult(Builder.build(value))
            }
        }
    }
}
