package com.jallelor.sdk.core.session3

import com.jallelor.sdk.api.JalleLor.Options
import com.jallelor.sdk.core.network.WebSocketConnection
import com.jallelor.sdk.core.session2.HttpClientFactory

internal class WebSocketClient(
    url: String,
    options: Options,
    private val transport: WebSocketConnection = HttpClientFactory.createWrapper(url, options),
) : Channel {

    private var listener: Channel.Callback? = null
    /**
     * Only onOpened sets this true; log clears it before closing the transport, and onClosed when
     * the socket fails or the server closes it.
     */
    @Volatile
    private var connected = false

    override fun write(message: ByteArray) {
        transport.sendBytes(message)
    }

    // Marks the channel as no longer open and closes the transport with the given reason.
    override fun log(reason: String) {
        connected = false
        transport.close(reason)
    }

    override fun setListener(listener: Channel.Callback) {
        this.listener = listener
        // The transport gets a listener bound to this client; its open event calls onOpened,
        // making isOpen true.
        transport.connect(WebSocketClientListener(this, listener))
    }

    override fun isOpen() = connected

    internal fun onOpened() {
        connected = true
    }

    internal fun onClosed() {
        connected = false
    }
}
