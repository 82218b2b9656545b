package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.contract.Request
import com.jallelor.sdk.core.options.convertOptions

/**
 * Creates the request from the session's parameters, assigns it to the session and starts it.
 */
internal class StartSessionLambda(private val session: SessionImpl) : kotlin.jvm.functions.Function0<Unit> {

    override fun invoke() {
        val request: Request = session.paramsOf().createRequest(
            session.urlOf(),
            session.tokenOf(),
            convertOptions(session.optionsOf()),
            session.environmentOf()
        )
        // The engine is assigned before start(), so the session already holds the request once it
        // starts.
        session.assignEngine(request)
        request.start()
    }
}
