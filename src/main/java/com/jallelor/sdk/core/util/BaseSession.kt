package com.jallelor.sdk.core.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A part of a session that runs its work in a coroutine scope of its own, on the given dispatcher;
 * a failing child does not end the scope's other work.
 */
abstract class BaseSession(dispatcher: CoroutineDispatcher = Dispatchers.Default) : CoroutineScope, Component {
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher

    /** Stops this part: it releases what it holds ([doStop]), then its scope's work ends. */
    open fun stop() {
        doStop()
        cancel()
    }

    /** What a part releases when it stops (listeners, textures); a part that holds nothing keeps this. */
    protected open fun doStop() {}
}
