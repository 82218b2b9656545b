package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.codec3.CodecSelector
import com.jallelor.sdk.core.upstream.UpstreamValue

// Ignores the first value and passes the request through unchanged.
internal val passThroughRequest: suspend (UpstreamValue, CodecSelector) -> CodecSelector =
    { _, request -> request }
