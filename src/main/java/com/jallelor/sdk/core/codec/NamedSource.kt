package com.jallelor.sdk.core.codec

import com.jallelor.sdk.api.JalleLor

/**
 * Exposes label publicly; the options stay private to this class.
 */
class NamedSource(val label: String, private val source: JalleLor.Options) {
}
