package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.Outcome

/** Treats two outcomes as the same only when they are the same instance. */
@Suppress("unused")
internal object IdentityComparator : (Outcome, Outcome) -> Boolean {
    override fun invoke(a: Outcome, b: Outcome): Boolean {
        // Equal but distinct outcome instances count as different.
        return a === b
    }
}
