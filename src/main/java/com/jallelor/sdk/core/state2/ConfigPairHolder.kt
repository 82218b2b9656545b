/*
 * Satisfies CaptureControls by returning the three constructor objects unchanged, adding no state.
 */
package com.jallelor.sdk.core.state2

import com.jallelor.sdk.core.camera2.CaptureControls
import com.jallelor.sdk.core.state.ConfigSource
import com.jallelor.sdk.core.state.StartTimer

/**
 * Both configs share one type, so argument order alone decides which is A.
 */
class ConfigPairHolder(
    private val firstConfig: ConfigSource,
    private val secondConfig: ConfigSource,
    private val byteValue: StartTimer,
) : CaptureControls {
    override fun getSessionSourceAlt(): StartTimer = byteValue
    override fun getStreamSourceB(): ConfigSource = secondConfig
    override fun getStreamSourceA(): ConfigSource = firstConfig
}
