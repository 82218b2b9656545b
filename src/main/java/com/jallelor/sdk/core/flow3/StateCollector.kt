/*
 * Watches session states, and on a final state releases the session's engine, cancels the job and
 * then clears the engine; it ignores non-final states.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(
    private val source: SessionImpl,
    private val job: CompletableJob
) :
    FlowCollector<JalleLor.State> {
    override suspend fun emit(value: JalleLor.State) {
        when (value.isFinal) {
            true -> {
                // If the engine is already null, the release is skipped; clearing it afterwards
                // keeps a later final state from releasing it twice.
                source.engine?.onRelease()
                job.cancel() //finish job after completition
                source.engine = null
            }
            else -> {
                //do nothing.
            }
        }
    }

}
