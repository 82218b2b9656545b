package com.jallelor.sdk.core.defaults

/**
 * Block of code that raises the display's LA end animation flag
 */
internal class LaEndAnimationAction(private val owner: CaptureActivity) {
    /**
     * Only ever raises the flag to true; nothing here clears it.
     */
    fun execute() {
        owner.display.setLAEndAnimationFlag(true)
    }
}
