/*
 * Runs a two-second countdown in one-second ticks for a CountdownController, flagging the final
 * second and notifying the controller when time runs out.
 */
package com.jallelor.sdk.core.flow2

import android.os.CountDownTimer
import com.jallelor.sdk.core.events.AnimationSpecs
import kotlinx.coroutines.launch

class Ticker(private val owner: CountdownController) : CountDownTimer(2000L, 1000L) {
    public override fun onFinish() {
        CountdownController.getCountdownTimer(owner)?.cancel()
        CountdownController.onCountdownFinished(owner)
        owner.launch(block = CountdownFinishedBlock(owner))
    }

    public override fun onTick(millisUntilFinished: Long) {
        // Only ticks with at most 1000 ms left trigger the final-second effect.
        if (millisUntilFinished <= 1000) {
            CountdownController.emitEffect(owner, AnimationSpecs.Effect.FinalSecond)
        }
    }

}
