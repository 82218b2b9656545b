/*
 * Wraps one OkHttp WebSocket whose events go to the listener passed to connect, which must run
 * before sendBytes or close.
 */
package com.jallelor.sdk.core.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

internal open class WebSocketConnection(private val client: OkHttpClient, private val request: Request) {
    private lateinit var socket: WebSocket

    fun sendBytes(bytes: ByteArray) {
        socket.send(bytes.toByteString())
    }

    fun close(reason: String) {
        // 1000 is the WebSocket status code for normal closure.
        socket.close(1000, reason)
        // This stops the executor of the injected client's dispatcher as well.
        client.dispatcher.executorService.shutdown()
    }

    fun connect(listener: WebSocketListener) {
        socket = client.newWebSocket(request, listener)
    }

    companion object
}
