/*
 * Forwards OkHttp WebSocket events to a Channel.Callback, first updating the owning
 * WebSocketClient's open flag on open, failure and close, so callbacks already see isOpen matching
 * the event they report.
 */
package com.jallelor.sdk.core.session3

import com.jallelor.sdk.core.logging.Logger
import com.jallelor.sdk.core.util.logTag
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

internal class WebSocketClientListener constructor(
    private val owner: WebSocketClient,
    private val listener: Channel.Callback
) : WebSocketListener() {

    /**
     * Only binary frames are overridden here; each payload is copied into a byte array for onData.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        listener.onData(bytes.toByteArray())
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        // A throwable with no message reaches onError as an empty string.
        val error = t.message ?: ""
        Logger.log(logTag, "Error: $error")
        owner.onClosed()
        listener.onError(error)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        owner.onClosed()
        listener.onClose()
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        // The open flag stays set while closing; only onClosed or onFailure clears it.
        listener.onWarning(reason)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        owner.onOpened()
        listener.onOpen()
    }

}
