package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.Capture.FrameInfo
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.Dispatcher

class CaptureSession : BaseSession(), Abortable {

    /**
     * Sealed, so a when over nodes can be exhaustive.
     */
    sealed class AbstractNode {

        // Node that wraps a single FrameInfo
        class NodeWrapper(val target: FrameInfo) : AbstractNode() {

            /**
             * Wrappers are equal exactly when their frames are equal; null and other node kinds
             * fail the type check.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is NodeWrapper) {
                    return false
                }
                if (target != other.target) {
                    return false
                }
                return true
            }

            /**
             * Hashes only the wrapped frame, matching equals, so wrappers of equal frames share a
             * hash.
             */
            override fun hashCode() = target.hashCode()

            override fun toString(): String {
                // The wrapped frame is rendered through the shared dispatcher
                return super.toString() + ' ' + Dispatcher.dispatch(
                    arrayOf<Any?>(target),
                    236656952,
                    -236656952,
                    System.currentTimeMillis().toInt()
                ) as String
            }
        }
    }
}
