package com.jallelor.sdk.core.codec

import com.jallelor.sdk.core.flow3.RequestConfig

/**
 * Exposes label publicly; the options stay private to this class.
 */
class NamedSource(val label: String, private val source: RequestConfig.Options) {
}
