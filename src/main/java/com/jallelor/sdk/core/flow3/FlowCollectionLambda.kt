/*
 * Wires an optional flag handler and then collects the presenter's flow. The flag is checked once
 * at call time, so setting it later adds no handler.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.config.ConfigProvider
import kotlinx.coroutines.CoroutineScope

internal class FlowCollectionLambda(
    private val pageStore: ConfigProvider,
    private val presenter: StateMachineHolder
) {

    suspend fun collectFlow(scope: CoroutineScope) {
        // Only hook up the flag handler while the flag is set
        if (pageStore.flag.value) {
            presenter.configurator()
                .configure(
                    pageStore.flag,
                    EmitLambda(presenter)
                )
        }
        // This call suspends the caller until the presenter's flow completes or the scope is
        // cancelled.
        presenter.flowOf().collect(ActionTypeCollector(presenter, scope))
    }
}
