/*
 * Keeps only the newest motion samples, up to the given capacity, dropping the oldest when an add
 * goes past it.
 */
package com.jallelor.sdk.core.callback

class BoundedList(private val label: String, private val capacity: Int) {
    private val items = mutableListOf<Client.MotionSample>()

    fun clear() {
        items.clear()
    }

    fun add(motionSample: Client.MotionSample) {
        items.add(motionSample)
        // With capacity 3, a fourth add removes index 0 and leaves the three newest; a capacity of
        // 0 or less leaves the list empty after every add.
        if (items.size > capacity) {
            items.removeAt(index = 0)
        }
    }

    /**
     * Exposes the backing list itself, so callers see later adds and clears.
     */
    val allItems: List<Client.MotionSample>
        get() = items
}
