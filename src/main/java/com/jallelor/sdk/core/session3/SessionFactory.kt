package com.jallelor.sdk.core.session3

import com.jallelor.sdk.api.JalleLor.Options

/** Normal factory which creates a [WebSocketClient] each time. */
internal class SessionFactory : ChannelFactory {
    /**
     * Each call builds a fresh WebSocketClient, so channels are never shared between calls.
     */
    override fun createChannel(relativeUrl: String, options: Options): Channel =
        WebSocketClient(relativeUrl, options)
}
