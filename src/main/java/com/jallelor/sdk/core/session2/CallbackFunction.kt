/*
 * Adapts a nullable-string callback so that each invocation reaches
 * SessionClient.onFunctionResult2 with the same value, null included.
 */
package com.jallelor.sdk.core.session2

internal class CallbackFunction(private val receiver: SessionClient) : (String?) -> Unit {

    override fun invoke(s: String?) {
        forwardString(s)
    }

    private fun forwardString(s: String?) {
        deliver(s)
    }

    fun deliver(json: String?) {
        notifyReceiver(json)
    }

    private fun notifyReceiver(json: String?) {
        receiver.onFunctionResult2(json)
    }
}
