/*
 * Implements FrameProvider by returning the ValueHolder passed in at construction, so every call
 * yields that same instance.
 */
package com.jallelor.sdk.core.state2

import com.jallelor.sdk.core.camera2.FrameProvider
import com.jallelor.sdk.core.state.ErrorListener
import com.jallelor.sdk.core.state.ValueHolder

class ResultHolder(
    private val resultFlow: ValueHolder<ErrorListener>,
) : FrameProvider {
    override fun getFrameValueSource(): ValueHolder<ErrorListener> = resultFlow
}
