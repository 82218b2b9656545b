/*
 * Feeds each owner event to its current session, if any, under the owner's lock.
 */
package com.jallelor.sdk.core.callback

/**
 * Suspends until the events flow ends, fails or is cancelled.
 */
internal suspend fun collectEvents(owner: CaptureSession) = owner.events.collect(EventCollector(owner))
