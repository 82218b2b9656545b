/*
 * Selects one StateMachineRunner action from the subtype of a stored TargetState when the lambda
 * is invoked. For every subtype except the stop case, it first calls dispatch() on the target and
 * passes that result to the chosen runner method.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.flow3.StateMachineRunner.TargetState
import com.jallelor.sdk.core.flow3.StateMachineRunner.TargetState.IfTargetState
import com.jallelor.sdk.core.flow3.StateMachineRunner.TargetState.IntTargetState
import com.jallelor.sdk.core.flow3.StateMachineRunner.TargetState.NewTargetState
import com.jallelor.sdk.core.flow3.StateMachineRunner.TargetState.StopTargetState
import com.jallelor.sdk.core.flow3.StateMachineRunner.TargetState.TransitionSpec
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the given target state to the matching action of the runner; a null target does nothing.
 */
internal class SuspendActionLambda(
    private val target: TargetState?,
    private val runner: StateMachineRunner
)
{
    /**
     * Nothing is cached, so each call checks the target again and repeats both dispatch() and the
     * runner call.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // StopTargetState is the only branch that skips dispatch(). The other four branches each
        // go to a different runner method.
        when(target) {
            is NewTargetState -> runner.transitionCapture(target.dispatch())
            is IfTargetState -> runner.transitionIfCapture(target.dispatch())
            is TransitionSpec -> runner.transitionEvent(target.dispatch())
            is StopTargetState -> runner.stopCapture()
            is IntTargetState -> runner.transitionIntEvent(target.dispatch())
            // Having an explicit null branch means the when covers the nullable target type
            // directly.
            null -> {}
        }
    }
}
