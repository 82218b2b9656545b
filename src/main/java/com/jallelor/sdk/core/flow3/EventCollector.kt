/*
 * Routes each Outcome from an upstream flow to the owner's camera, turning exposure-lock,
 * completion and pending outcomes into camera calls and lighting-model errors into camera error
 * events on the owner's signal flow.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.core.events.CameraEvent
import com.jallelor.sdk.core.events.Outcome
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(
    private val owner: CameraController,
) : FlowCollector<Outcome> {

    override suspend fun emit(value: Outcome) {
        when (value) {
            is Outcome.ExposureLocked -> {
                val camera = owner.obtainCamera()
                // The lock flag is the dispatch result cast to Boolean, and any other result type
                // throws ClassCastException inside emit.
                camera.setExposureLocked(
                    Outcome.ExposureLocked.dispatch(
                        arrayOf<Any?>(value), -1859841385, 1859841387,
                        System.identityHashCode(value)
                    ) as Boolean
                )
            }
            is Outcome.Completed -> owner.obtainCamera().onCompleted()
            is Outcome.Pending -> owner.obtainCamera().onPending()
            is Outcome.LightingModelError -> {
                // The failure is reported here, not thrown: its throwable is wrapped with the
                // owner's context.
                val flow = owner.signalFlowOf()
                flow.emit(
                    CameraEvent.CameraErrorEvent(
                        CameraException(owner.requireContext(), value.throwable)
                    )
                )
            }
        }
    }
}
