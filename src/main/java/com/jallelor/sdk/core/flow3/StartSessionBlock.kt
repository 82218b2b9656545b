package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope

/**
 * Hands the session's context, the session itself and a [StartSessionLambda] to the session's launcher.
 */
internal class StartSessionBlock(private val session: SessionImpl) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Nothing starts here; the request is created and started only when the launcher invokes
        // the lambda.
        session.launcherAccess().invoke(session.paramsOf().context, session, StartSessionLambda(session))
    }
}
