package com.jallelor.sdk.core.listener

import com.jallelor.sdk.core.connection.ConnectionState

/**
 * Interface for event listeners that handle and resolve events.
 */
interface EventListener<out T> {

    /**
     * Handles the event.
     *
     * @param eventType the [ConnectionState] of the event
     */
    fun onEvent(eventType: ConnectionState)

    /**
     * Resolves the event into a result.
     *
     * @param state the [ConnectionState] of the event to resolve
     * @return the result of the event
     */
    fun resolve(state: ConnectionState): T
}
