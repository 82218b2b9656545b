/*
 * Presents a stored ResultSource and Payload as a ComponentProvider through two overridden
 * read-only properties.
 */
package com.jallelor.sdk.core.codec3

import com.jallelor.sdk.core.provider.ComponentProvider
import com.jallelor.sdk.core.provider.Payload

class ResultPair(private val source: ResultSource, private val payload: Payload) : ComponentProvider {
    /**
     * Each read returns the same payload instance passed to the constructor.
     */
    override val requestLimiter: Payload
        get() = payload

    override val config: ResultSource
        get() = source
}
