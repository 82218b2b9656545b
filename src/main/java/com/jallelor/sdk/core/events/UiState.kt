/*
 * Sealed set of UI states: two singleton states, plus CameraEvent, which carries a list of
 * animation updates.
 */
package com.jallelor.sdk.core.events

sealed class UiState {
    object FrameImage : UiState()
    object Loading : UiState()
    class CameraEvent(val updates: List<AnimationSpecs>) : UiState() {
        override fun toString(): String = "UpdateUI(updates=$updates)"
        /**
         * Two events with equal updates lists are equal, which matches hashCode below.
         */
        override fun equals(other: Any?): Boolean = if (super.equals(other)) true else other is CameraEvent && updates == other.updates
        override fun hashCode(): Int = updates.hashCode()
    }
}
