/*
 * Turns each emitted signal value into an inner-blur progress effect and applies it to the owner
 * on the main dispatcher.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.AnimationSpecs
import com.jallelor.sdk.core.events.Signal.SignalValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/** Flow collector which apply effect on main dispatcher. */
internal class MainDispatchCollector(
    private val owner: FlowValue
) : FlowCollector<SignalValue> {
    override suspend fun emit(value: SignalValue) {
        withContext(Dispatchers.Main) {
            // Progress is the inverse of the signal, so a value of 0.25 gives 0.75 and progress
            // falls as the signal rises.
            owner.applyEffect(
                AnimationSpecs.BaseSpec
                    .SetInnerBlurProgress(
                        1.0f - value.value().toFloat()
                    )
            )
        }
    }
}
