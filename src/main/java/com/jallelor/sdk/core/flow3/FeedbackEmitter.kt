/*
 * Wraps the subscriber channel in a SendLuxData message and emits it into the controller's shared
 * flow.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.analysis.Channel
import com.jallelor.sdk.core.events.Message

internal class FeedbackEmitter(
    private val flowSource: FeedbackController,
    private val subscriber: Channel
) {
    internal suspend fun emitSubscriber() {
        // A new message is built on each call, so repeated calls emit the same subscriber again.
        flowSource.sharedFlow().emit(Message.SendLuxData(subscriber))
    }
}
