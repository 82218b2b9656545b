/*
 * On every emission, ignores the Boolean and refreshes the outer FlowHost's options, throwing
 * UninitializedPropertyAccessException when optionsOf returns null.
 */
package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.FlowCollector

internal class ValueCollector(private val outer: FlowHost) : FlowCollector<Boolean>
{
    override suspend fun emit(value: Boolean)
    {
        val TAG = FlowHost.optionsOf(outer) ?: throw UninitializedPropertyAccessException("")
        TAG.refresh()
    }
}
