/*
 * Wraps an optional Bitmap as a value whose equality, hash and text form depend only on that
 * frame.
 */
package com.jallelor.sdk.core.state3

import android.graphics.Bitmap

class SuccessResult(val frame: Bitmap?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false

        if (frame != other.frame) return false

        return true
    }

    override fun hashCode(): Int {
        // A null frame hashes to 0, so two results without frames stay equal and hash alike.
        return frame?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SuccessResult(frame=$frame)"
    }

    companion object {
        private var stateSeed = 1
        private var stateCheck = 0
    }

}
