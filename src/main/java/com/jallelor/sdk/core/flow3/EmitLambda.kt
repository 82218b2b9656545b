package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.callback.Client
import com.jallelor.sdk.core.events.Message

// Forwards each received motion sample to the owner's event flow.
internal class EmitLambda(private val owner: StateMachineHolder) : (Client.MotionData) -> Unit {
    override fun invoke(md: Client.MotionData) { this.emitItem(md) }
    fun emitItem(motionData: Client.MotionData) {
        // Called from a plain callback, so emitting cannot suspend; the result of tryEmit is
        // discarded.
        StateMachineHolder.eventsOf(owner).tryEmit(Message.ClientMotion2(motionData))
    }
}
