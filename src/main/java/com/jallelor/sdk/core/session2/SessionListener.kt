/*
 * Receives connection events through Callback and routes them to the owning SessionClient. Opening
 * and closing go to the owner's listener as onBegin and onEnd, while byte and warning payloads go
 * to the owner's own receive methods. Error text is wrapped in a NetworkException before reaching
 * the listener.
 */
package com.jallelor.sdk.core.session2

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.core.session3.Callback

internal class SessionListener(private val owner: SessionClient) : Callback {

    override fun onOpen() {
        owner.listener.onBegin()
    }

    override fun onData(bs: ByteArray) {
        handleBytes(bs)
    }

    override fun onWarning(s: String) {
        // Warning text goes to onStringReceived, not to the listener's error path.
        handleString(s)
    }

    override fun onError(s: String) {
        reportNetworkError(s)
    }

    override fun onClose() {
        // The registry is reset before onEnd, so the listener already sees it cleared.
        owner.registry.reset()
        owner.listener.onEnd()
    }

    private fun handleBytes(bs: ByteArray) {
        owner.onBytesReceived(bs)
    }

    private fun handleString(s: String) {
        owner.onStringReceived(s)
    }

    private fun reportNetworkError(s: String) {
        // Built with the owner's context and the error text; the stack trace is printed before
        // delivery.
        val exception: JalleLorException = NetworkException(owner.context, s).apply { printStackTrace() }
        owner.listener.onError(exception)
    }
}
