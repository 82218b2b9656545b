/*
 * Builds capture sessions and gives them the signer and Android context they need. startSession
 * hands SessionImpl this manager as params, along with CaptureController's shared state flows and
 * start function, so sessions observe the same controller state.
 */
package com.jallelor.sdk.core.session

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.capture.CaptureController
import com.jallelor.sdk.core.capture.DeviceInfo
import com.jallelor.sdk.core.capture.ProtoConverter
import com.jallelor.sdk.core.contract.SessionFactory
import com.jallelor.sdk.core.events.Signer2
import com.jallelor.sdk.core.flow3.KeySigner
import com.jallelor.sdk.core.flow3.KeyStoreSigner
import com.jallelor.sdk.core.flow3.SessionImpl

/**
 * Core-layer implementation of [SessionFactory].
 */
internal class SessionManager(private val context: Context) : SessionFactory {

    /**
     * clientId fills SessionImpl's baseUrl slot and deviceInfo its environment slot; nothing here
     * checks either value.
     */
    override fun startSession(
        options: JalleLor.Options,
        clientId: String,
        token: String,
        deviceInfo: DeviceInfo,
    ): JalleLor.Session = SessionImpl(
        params      = this,
        options     = options,
        baseUrl     = clientId,
        token       = token,
        environment = deviceInfo,
        stateFlow   = CaptureController.stateFlow,
        uiStateFlow = CaptureController.uiStateFlow,
        launcher    = CaptureController::startSession,
    )

    /**
     * Builds a new signer on each call: KeyStoreSigner for normal installs, KeySigner when
     * ProtoConverter reports an instant app.
     */
    @Throws(UnexpectedErrorException::class)
    override fun getTimestamp(): Signer2 = createTimeout()

    override fun getContext(): Context = context

    // Instant apps cannot use the key store, so they get the plain key signer
    private fun createTimeout(): Signer2 = if (!ProtoConverter.checkInstantApp(getContext())) KeyStoreSigner(getContext()) else KeySigner(getContext())
}
