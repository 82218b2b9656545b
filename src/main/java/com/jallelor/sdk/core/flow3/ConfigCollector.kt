/*
 * Forwards each emitted ConfigProvider and Context2 pair to the host and, if the host then reports
 * a pending job, starts collecting a fresh host flow in the given scope.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.config.ConfigProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ConfigCollector(
    private val source: FlowHost,
    private val scope: CoroutineScope,
) : FlowCollector<Pair<ConfigProvider, Context2>> {
    override suspend fun emit(value: Pair<ConfigProvider, Context2>) {
        source.applyConfig(value.first, value.second)
        if (source.getPendingJob() != null) {
            // The collection is launched rather than awaited, so emit returns without waiting for
            // it to finish.
            scope.launch {
                BooleanFlow(source.createFlow()).collect(ValueCollector(source))
            }
        }
    }
}
