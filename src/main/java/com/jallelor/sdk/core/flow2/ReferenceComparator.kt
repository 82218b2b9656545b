/*
 * Treats two capture tokens as equal only when both are the very same instance.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.CaptureEvents

internal object ReferenceComparator : Function2<CaptureEvents.Token, CaptureEvents.Token, Boolean> {
    override fun invoke(p1: CaptureEvents.Token, p2: CaptureEvents.Token): Boolean {
        return p1 === p2
    }
}
