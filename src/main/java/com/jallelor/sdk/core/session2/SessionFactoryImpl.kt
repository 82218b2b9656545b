/*
 * Builds a fresh SessionClient for every create call, passing all six arguments unchanged to its
 * constructor. Because create declares SessionController as its return type while buildSession
 * returns SessionClient, SessionClient must be a SessionController subtype, and callers only see
 * it through that type.
 */
package com.jallelor.sdk.core.session2

import android.content.Context
import com.jallelor.sdk.core.flow3.RequestConfig
import com.jallelor.sdk.core.pipeline.ConfigHolder

/**
 * Factory for SessionController.
 */
internal class SessionFactoryImpl : SessionFactory {

    override fun create(
        context: Context,
        token: String,
        userAgent: String,
        options: RequestConfig.Options,
        configHolder: ConfigHolder,
        listener: SessionController.SessionListener
    ): SessionController {
        return buildSession(context, token, userAgent, options, configHolder, listener)
    }

    private fun buildSession(
        context: Context,
        token: String,
        userAgent: String,
        options: RequestConfig.Options,
        configHolder: ConfigHolder,
        listener: SessionController.SessionListener
    ): SessionClient {
        // Nothing is cached or shared, so two create calls with identical arguments still yield
        // two separate sessions.
        return SessionClient(context, token, userAgent, options, configHolder, listener)
    }
}
