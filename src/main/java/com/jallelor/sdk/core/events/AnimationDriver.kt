package com.jallelor.sdk.core.events

import com.jallelor.sdk.core.util.Component

/** A part of a capture session that the session stops when the capture ends. */
interface AnimationDriver : Component {
    fun stop()
}
