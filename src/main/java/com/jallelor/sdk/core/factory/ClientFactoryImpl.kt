/*
 * Builds a Client from a BooleanProvider: the provider's transport endpoint and settings become a
 * TransportConfigImpl, which is passed to ClientImpl along with the current NanoClock time and a
 * new EventHistory.
 */
package com.jallelor.sdk.core.factory

import com.jallelor.sdk.core.callback.BooleanProvider
import com.jallelor.sdk.core.callback.Client
import com.jallelor.sdk.core.callback.ClientImpl
import com.jallelor.sdk.core.callback.EventHistory
import com.jallelor.sdk.core.callback.TransportConfigImpl
import com.jallelor.sdk.core.util.NanoClock

class ClientFactoryImpl : ClientFactory {

    fun buildClient(provider: BooleanProvider): Client = ClientImpl(
        NanoClock.currentTime(),
        TransportConfigImpl(provider.transportEndpoint(), provider.transportSettings()),
        EventHistory()
    )

    /**
     * Delegates to buildClient, so each call constructs a separate client.
     */
    override fun createClient(provider: BooleanProvider): Client = buildClient(provider)

}
