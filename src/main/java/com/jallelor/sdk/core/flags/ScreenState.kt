/*
 * Holds the flows, frame handler, recorder and flag set that a screen session is built from, and
 * hands each one out through an open accessor. Before returning, each accessor advances two
 * counters and may throw when a counter's parity fails a check. The counters live in the companion
 * object, so every instance shares them, and the order of accessor calls across all instances
 * decides which call throws. publishItems and pairOf both go through the static dispatch, which
 * either emits animation items on the command-events flow or builds a Pair. The class is abstract
 * and passes the dispatcher to BaseSession.
 */
package com.jallelor.sdk.core.flags

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.camera.ScreenOrientation
import com.jallelor.sdk.core.events.AnimationSpecs
import com.jallelor.sdk.core.events.Recorder
import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.events.UiState
import com.jallelor.sdk.core.flow3.RequestConfig.SessionClock
import com.jallelor.sdk.core.pipeline.FrameHandler
import com.jallelor.sdk.core.util.BaseSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Each constructor value is stored unchanged and returned by its matching accessor; the dispatcher
 * is used only to construct BaseSession.
 */
abstract class ScreenState(private val _sessionHandle: SessionClock, private val _integerEvents: MutableSharedFlow<Int>, private val _surfaceEvents: MutableSharedFlow<SurfaceTexture>, private val _buffer: FrameHandler, private val _sizeState: MutableStateFlow<Size>, private val _intState: MutableStateFlow<Int>, private val _firstState: MutableStateFlow<ScreenOrientation>, private val _secondState: MutableStateFlow<ScreenOrientation>, private val _sizeFlow: StateFlow<Size>, private val _stateSnapshot: StateFlow<Context2>, private val _commandEvents: MutableSharedFlow<UiState>, private val _errorEvents: MutableSharedFlow<Result>, private val _stringState: StateFlow<String>, private val _config: Recorder, private val _detector: FlagSet, dispatcher: CoroutineDispatcher) : BaseSession(dispatcher) {
    /**
     * Fixed at true and never reassigned here; isEnabled reads it behind a parity check.
     */
    private val enabled:Boolean = true

    /**
     * Trace from the initial counters (finallyCounter 1, throwsCounter 0): step 5 is odd, so
     * nothing is thrown and finallyCounter becomes 5; then throwsCounter becomes 80 and the handle
     * is returned.
     */
    open fun getSessionHandle(): SessionClock {
        var step = throwsCounter + 5
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val handle = _sessionHandle
        step = finallyCounter + 75
        throwsCounter = step % 128
        return handle
    }

    /**
     * Throws when finallyCounter is even. finallyCounter doesn't change between the two checks,
     * and 5 and 29 have the same parity, so the second check gives the same result as the first.
     */
    open fun getIntEvents(): MutableSharedFlow<Int> {
        var step = finallyCounter + 5
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val mutableSharedFlow = _integerEvents
        step = finallyCounter + 29
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return mutableSharedFlow
    }

    /**
     * Only advances the counters and has no parity check.
     */
    open fun getSurfaceEvents(): MutableSharedFlow<SurfaceTexture> {
        var step = throwsCounter + 83
        finallyCounter = step % 128
        val mutableSharedFlow = _surfaceEvents
        step = finallyCounter + 89
        throwsCounter = step % 128
        return mutableSharedFlow
    }

    /**
     * Both checks read throwsCounter, which this method doesn't change, and 115 and 73 are both
     * odd, so the checks agree: it throws only when throwsCounter is odd.
     */
    open fun getBuffer(): FrameHandler {
        var step = throwsCounter + 115
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val frameHandler = _buffer
        step = throwsCounter + 73
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return frameHandler
    }

    open fun getSizeState(): MutableStateFlow<Size> {
        val step = throwsCounter + 45
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return _sizeState
    }

    /**
     * Passing the first check needs an odd finallyCounter, which makes throwsCounter even, so the
     * second check also passes. For example, finallyCounter 1 gives throwsCounter 58 and step 123.
     */
    open fun getIntState(): MutableStateFlow<Int> {
        var step = finallyCounter + 57
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val mutableState = _intState
        step = throwsCounter + 65
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return mutableState
    }

    /**
     * The first finallyCounter write is overwritten before it is read; the method throws when
     * throwsCounter is odd.
     */
    open fun getFirstState(): MutableStateFlow<ScreenOrientation> {
        var step = throwsCounter + 69
        finallyCounter = step % 128
        val mutableState = _firstState
        step = throwsCounter + 99
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return mutableState
    }

    /**
     * The field is read before the check, but an even finallyCounter makes the sum odd and the
     * exception stops it being returned.
     */
    open fun getSecondState(): MutableStateFlow<ScreenOrientation> {
        val step = finallyCounter + 79
        throwsCounter = step % 128
        val parity = step % 2
        val mutableState = _secondState
        if (parity != 0) {
            throw ArithmeticException("/ by zero")
        }
        return mutableState
    }

    open fun getSizeFlow(): StateFlow<Size> {
        var step = throwsCounter + 21
        finallyCounter = step % 128
        val stateFlow = _sizeFlow
        step = finallyCounter + 91
        throwsCounter = step % 128
        return stateFlow
    }

    /**
     * Throws on the first check when finallyCounter is even; otherwise throwsCounter becomes even
     * and the second sum is odd, so it passes.
     */
    open fun getStateSnapshot(): StateFlow<Context2> {
        var step = finallyCounter + 33
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val stateFlow = _stateSnapshot
        step = throwsCounter + 73
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return stateFlow
    }

    /**
     * Example: with throwsCounter 0, finallyCounter becomes 1 and step 2 passes. With
     * throwsCounter 127, finallyCounter wraps to 0, step is 1, and the method throws.
     */
    open fun getCommandEvents(): MutableSharedFlow<UiState> {
        var step = throwsCounter + 1
        finallyCounter = step % 128
        val mutableSharedFlow = _commandEvents
        step = finallyCounter + 1
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return mutableSharedFlow
    }

    /**
     * The first throwsCounter write is overwritten; the method throws when finallyCounter is even.
     */
    open fun getErrorEvents(): MutableSharedFlow<Result> {
        var step = finallyCounter + 13
        throwsCounter = step % 128
        val mutableSharedFlow = _errorEvents
        step = finallyCounter + 75
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return mutableSharedFlow
    }

    /**
     * Has no parity check; both finallyCounter writes come from throwsCounter, and the second
     * write wins.
     */
    open fun getStringState(): StateFlow<String> {
        var step = throwsCounter + 35
        finallyCounter = step % 128
        val stateFlow = _stringState
        step = throwsCounter + 63
        finallyCounter = step % 128
        return stateFlow
    }

    /**
     * Throws when finallyCounter is even, since 75 is odd.
     */
    open fun getConfig(): Recorder {
        var step = finallyCounter + 67
        throwsCounter = step % 128
        val config = _config
        step = finallyCounter + 75
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return config
    }

    /**
     * Throws ArithmeticException when throwsCounter is odd.
     */
    open fun getDetector(): FlagSet {
        var step = throwsCounter + 115
        finallyCounter = step % 128
        val detector = _detector
        step = throwsCounter + 35
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return detector
    }

    /**
     * Throws when throwsCounter is odd; otherwise it returns the constant true.
     */
    open fun isEnabled(): Boolean {
        var step = throwsCounter + 1
        finallyCounter = step % 128
        val value = enabled
        step = throwsCounter + 39
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * This method and the next three only update the counters and may throw. They have no other
     * effect here, and subclasses can override them.
     */
    open fun resetState() {
        val step = throwsCounter + 61
        finallyCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Throws when finallyCounter is even.
     */
    open fun validateState() {
        val step = finallyCounter + 71
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    open fun refreshState() {
        val step = finallyCounter + 93
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    open fun finish() {
        val step = finallyCounter + 99
        throwsCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Selector and complement add up to 0, so dispatch takes the publishing branch; the identity
     * hash only fills the unused noise slot. The emission goes through getCommandEvents, so this
     * call can throw from that accessor's check.
     */
    fun publishItems(vararg items: AnimationSpecs) {
        val array = items as Array<AnimationSpecs>
        val session = this
        dispatch(arrayOf(session, array), -2091953988, 2091953988, System.identityHashCode(session))
    }

    companion object {
        // Integrity counters: the parity checks in the accessors throw once these get out of step.
        private var finallyCounter = 1
        /**
         * Both counters stay within 0..127, because each update adds a positive constant to a
         * value in that range and takes the result % 128.
         */
        private var throwsCounter = 0

        /**
         * Sends -1381164963 and 1381164964, which add up to 1, so dispatch returns createPair's
         * Pair. The first value is boxed and the second is passed through, null included.
         */
        @JvmStatic
        fun pairOf(first: Int, second: Int?): Pair<Int, Int?> {
            return dispatch(arrayOf(Integer.valueOf(first), second), -1381164963, 1381164964, first) as Pair<Int, Int?>
        }

        /**
         * Builds the pair first and then throws when finallyCounter is even; finallyCounter 1
         * gives step 102, which passes.
         */
        private fun createPair(args: Array<Any?>): Any? {
            val first = (args[0] as Number).toInt()
            val second = args[1] as Int?
            val pair = Pair(Integer.valueOf(first), second)
            val step = finallyCounter + 101
            throwsCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return pair
        }

        // The condition evaluates to selector + complement: a sum of 1 builds a pair, anything else publishes items.
        @JvmStatic
        fun dispatch(args: Array<Any?>, selector: Int, complement: Int, noise: Int): Any? {
            val notSelector = selector.inv()
            val notComplement = complement.inv()
            val notBoth = notSelector or notComplement
            val notNoise = noise.inv()
            val selectorOrNotNoise = selector or notNoise
            if (selector * 569 + complement * 569 + (notBoth.inv() or (notSelector or notNoise).inv() or (notComplement or notNoise).inv()) * -1136 + ((notSelector or noise).inv() or (notComplement or noise).inv() or (selectorOrNotNoise or complement).inv()) * -568 + (selectorOrNotNoise.inv() or (complement or notNoise).inv() or (notBoth or noise).inv()) * 568 != 1) {
                // Every other selector and complement sum lands here and expects args shaped as a
                // ScreenState followed by an AnimationSpecs array; any other shape fails these
                // casts with ClassCastException.
                val session = args[0] as ScreenState
                val items = args[1] as Array<AnimationSpecs>
                // tryEmit does not suspend, and its Boolean result is not checked, so items the
                // flow cannot accept are not retried.
                session.getCommandEvents().tryEmit(UiState.Items(items.toList()))
                val step = throwsCounter + 15
                finallyCounter = step % 128
                // The publishing branch always returns null, so only the pair branch yields a
                // value.
                return null
            }
            return createPair(args)
        }
    }
}
