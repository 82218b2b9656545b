/*
 * Exposes the given CaptureConfig holder through PreviewProvider, and each getCaptureResults call
 * returns that same source instance.
 */
package com.jallelor.sdk.core.state2

import com.jallelor.sdk.core.camera2.PreviewProvider
import com.jallelor.sdk.core.state.CaptureConfig
import com.jallelor.sdk.core.state.ValueHolder

class SessionHolder(
    private val source: ValueHolder<CaptureConfig>,
) : PreviewProvider {
    override fun getCaptureResults(): ValueHolder<CaptureConfig> = source
}
