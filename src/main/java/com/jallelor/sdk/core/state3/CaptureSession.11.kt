package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.capture.FrameInfo
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.Dispatcher

class CaptureSession : BaseSession(), Abortable {

    sealed class Outcome {

        class KeyedOutcome(val handler: FrameInfo) : Outcome() {

            // Formats the handler through the shared dispatcher.
            override fun toString(): String = super.toString() + " " + (Dispatcher.dispatch(
                arrayOf<Any?>(handler), 236656952, -236656952, System.currentTimeMillis().toInt()
            ) as String)

            /**
             * Keyed outcomes are equal exactly when their handlers are equal, whatever the wrapper
             * instance.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is KeyedOutcome) return false
                return handler == other.handler
            }

            /**
             * Uses only the handler, matching equals, so equal outcomes share a hash.
             */
            override fun hashCode(): Int {
                return handler.hashCode()
            }
        }

        /**
         * A single instance, so it compares by identity.
         */
        object EmptyOutcome : Outcome()
    }
}
