package com.jallelor.sdk.core.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A part of a session that runs its work in a coroutine scope of its own, on the given dispatcher;
 * a failing child does not end the scope's other work.
 */
abstract class BaseSession(dispatcher: CoroutineDispatcher = Dispatchers.Default) : CoroutineScope, Component {
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher
}
