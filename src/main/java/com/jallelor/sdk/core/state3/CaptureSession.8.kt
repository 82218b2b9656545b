package com.jallelor.sdk.core.state3

import android.content.Context
import android.graphics.Bitmap
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.capture.CameraInfo
import com.jallelor.sdk.core.capture.FrameInfo
import com.jallelor.sdk.core.capture.Outcome
import com.jallelor.sdk.core.config.Settings
import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.device.ConfigProvider
import com.jallelor.sdk.core.device.DeviceCapability
import com.jallelor.sdk.core.device.OperationType
import com.jallelor.sdk.core.device.Operations
import com.jallelor.sdk.core.events.Abortable
import com.jallelor.sdk.core.events.Camera2
import com.jallelor.sdk.core.events.Loading
import com.jallelor.sdk.core.events.Recorder
import com.jallelor.sdk.core.events.SessionState
import com.jallelor.sdk.core.util.BaseSession
import com.tinder.StateMachine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A capture session that reports progress, success and failure through stateSink. It can be
 * aborted.
 */
class CaptureSession(
    private val context: Context,
    private val flowHolder: SessionState,
    private val stateSink: Recorder,
) : BaseSession(), Abortable {

 /**
  * Shared by every CaptureSession instance. The handlers update them on each call without locking,
  * so the values depend on call order across sessions.
  */
 companion object {
 // Rolling values that the dispatch routines update on every call.
 private var guardValue = 1
 private var guardSeed = 0

 // Resolves the progress text for the current configuration and reports a progress state.
 private fun processFrame(os: Array<Any?>): Any? {
 val session = os[0] as CaptureSession
 val code = (os[1] as Number).toDouble()
 val seed = guardSeed
 // (a or b) * 2 - (a xor b) equals a + b, so this is guardSeed + 23. With guardSeed at 0 it gives
 // 23.
 val mixed = ((seed or 0x18) shl 1) - (seed xor 0x18) - 1
 guardValue = mixed % 128
 // The cast throws ClassCastException if the holder's value is not a ConfigProvider. A null value
 // takes the branch below.
 val provider = session.flowHolder.tryState.value as ConfigProvider?
 var canceled = ""
 if (provider == null) {
 val current = guardSeed
 // These steps reduce to (guardSeed + 107) % 128 for guardValue, then guardSeed = (that + 55) %
 // 128. With guardSeed 0 they give guardValue 107 and guardSeed 34.
 val shared = current and 0x6b
 val doubled = ((current xor 0x6b) or shared) shl 1
 val negated = -((current or 0x6b) and shared.inv())
 val sum = (doubled and negated) + (negated or doubled)
 val reduced = sum % 128
 guardValue = reduced
 val masked = reduced and 0x37
 val next = ((reduced or 0x37) and masked.inv()) - (-(-(masked shl 1))).inv() - 1
 guardSeed = next % 128
 } else {
 val args = arrayOfNulls<Any>(4)
 args[0] = session.context
 args[1] = ConfigProvider.code(arrayOf<Any?>(provider), 1496143354, -1496143350, System.identityHashCode(provider)) as OperationType?
 val capability = ConfigProvider.code(arrayOf<Any?>(provider), -1747973192, 1747973205, System.identityHashCode(provider)) as DeviceCapability?
 args[2] = code
 args[3] = capability
 val resolved = Operations.code(args, 1994190737, -1994190734, System.currentTimeMillis().toInt()) as String?
 if (resolved == null) {
 // next is guardValue + 45. An odd sum throws ArithmeticException, so the progress state below is
 // reported only when the sum is even.
 val current = guardValue
 val doubled = ((current xor 0x2d) or (current and 0x2d)) shl 1
 val negated = -((current.inv() and 0x2d) or (current and 0x2d.inv()))
 val next = ((doubled or negated) shl 1) - (negated xor doubled)
 guardSeed = next % 128
 if (next % 2 != 0) {
 throw ArithmeticException("/ by zero")
 }
 } else {
 // rest + doubled is (guardSeed xor 0x6d) + 2 * (guardSeed and 0x6d), which equals guardSeed +
 // 109.
 val current = guardSeed
 val shared = current and 0x6d
 val rest = (current or 0x6d) and shared.inv()
 val doubled = shared shl 1
 val next = (rest and doubled) + (rest or doubled)
 guardValue = next % 128
 // This is the only branch that replaces the initial text. A missing provider or an unresolved
 // text still reports progress with it unchanged.
 canceled = resolved
 }
 }
 // Progress is reported on every path that reaches here, whether or not a provider was present.
 session.stateSink.onState(Outcome.code(arrayOf<Any?>(SessionOpen.Progress(code, canceled)), -106194156, 106194167, System.currentTimeMillis().toInt()) as JalleLor.State)
 val current = guardSeed
 // next is guardSeed + 9. An even result throws NullPointerException after the progress state has
 // already been sent.
 val flipped = current xor 9
 val doubled = -(-((current and 9) shl 1))
 val next = ((flipped or doubled) shl 1) - (doubled xor flipped)
 guardValue = next % 128
 if (next % 2 == 0) {
 throw NullPointerException()
 }
 return null
 }

 /**
 * Checks the outcome carried by the supplied task and reports either a success
 * or a failure state, both holding the current frame.
 */
 private fun processCapture(os: Array<Any?>): Any? {
 val session = os[0] as CaptureSession
 val scope = os[1] as Action.TaskWrapper
 val start = guardSeed + 104
 // inv(start) + 2 * start equals start - 1, so this is guardSeed + 103. guardSeed 0 gives 103,
 // which is odd and takes the normal path.
 val mixed = start.inv() + (start shl 1)
 guardValue = mixed % 128
 // On an even value the frame check still runs, but the call throws before any state is reported.
 if (mixed % 2 == 0) {
 val args = arrayOfNulls<Any>(1)
 args[0] = Action.TaskWrapper.code(arrayOf<Any?>(scope), 1262071717, -1262071715, System.identityHashCode(scope)) as FrameInfo?
 FrameInfo.code(args, 301601383, -301601382, System.identityHashCode(args[0])) as Boolean
 throw NullPointerException()
 }
 val args = arrayOfNulls<Any>(1)
 val frameInfo = Action.TaskWrapper.code(arrayOf<Any?>(scope), 1262071717, -1262071715, System.identityHashCode(scope)) as FrameInfo?
 args[0] = frameInfo
 if (FrameInfo.code(args, 301601383, -301601382, System.identityHashCode(frameInfo)) as Boolean) {
 val sink = session.stateSink
 // The frame may be null. Both results accept a nullable bitmap.
 val bitmap = session.flowHolder.frame.value as Bitmap?
 val result = SuccessResult(bitmap)
 sink.onState(Outcome.code(arrayOf<Any?>(SessionOpen.Success(result)), -106194156, 106194167, System.currentTimeMillis().toInt()) as JalleLor.State)
 // next is guardValue + 19. An odd result throws after the success state has been sent.
 val current = guardValue
 val combined = current or 0x13
 val doubled = combined shl 1
 val negated = -((current and 0x13).inv() and combined)
 val next = (doubled and negated) + (negated or doubled)
 guardSeed = next % 128
 if (next % 2 != 0) {
 throw NullPointerException()
 }
 return null
 }
 val sink = session.stateSink
 val reasonArgs = arrayOfNulls<Any>(1)
 // Throws NullPointerException if the task yields no frame info.
 reasonArgs[0] = frameInfo!!.describe()
 val reason = FailureReason.Text.code(reasonArgs, 886614027, -886614027, System.currentTimeMillis().toInt()) as FailureReason?
 val bitmap = session.flowHolder.frame.value as Bitmap?
 val failure = FailureResult(reason, bitmap)
 sink.onState(Outcome.code(arrayOf<Any?>(SessionOpen.Failure(failure)), -106194156, 106194167, System.currentTimeMillis().toInt()) as JalleLor.State)
 // Unlike the other exits, this one updates guardValue with no parity check and never throws.
 val next = guardSeed + 39
 guardValue = next % 128
 return null
 }

 /**
  * Each entry point packs its arguments into an array in a fixed order, and the handlers read that
  * order by index. Changing an argument's position here requires the matching change where the
  * array is unpacked.
  */
 fun startCapture(res: CaptureSession, context: Action.TaskWrapper) {
 dispatch(arrayOf<Any?>(res, context), 1345783514, -1345783489, System.currentTimeMillis().toInt())
 }

 fun setProgress(solution: CaptureSession, entry: Double) {
 dispatch(arrayOf<Any?>(solution, entry), -1808397517, 1808397530, System.currentTimeMillis().toInt())
 }

 fun getQuality(solution: CaptureSession): Camera2? {
 return dispatch(arrayOf<Any?>(solution), 494188232, -494188198, System.currentTimeMillis().toInt()) as Camera2?
 }

 fun setTask(solution: CaptureSession, task: Task) {
 dispatch(arrayOf<Any?>(solution, task), -789981614, 789981622, System.currentTimeMillis().toInt())
 }

 fun getResult(solution: CaptureSession): CameraInfo? {
 return dispatch(arrayOf<Any?>(solution), -994992040, 994992046, System.currentTimeMillis().toInt()) as CameraInfo?
 }

 fun getListener(solution: CaptureSession): Recorder? {
 return dispatch(arrayOf<Any?>(solution), 1421495465, -1421495444, System.currentTimeMillis().toInt()) as Recorder?
 }

 fun getMachine(solution: CaptureSession): StateMachine<*, *, *>? {
 return dispatch(arrayOf<Any?>(solution), -765943308, 765943324, System.currentTimeMillis().toInt()) as StateMachine<*, *, *>?
 }

 fun getConfig(solution: CaptureSession): Settings? {
 return dispatch(arrayOf<Any?>(solution), -1577346120, 1577346151, System.currentTimeMillis().toInt()) as Settings?
 }

 fun setFrame(solution: CaptureSession, start: Any?) {
 dispatch(arrayOf<Any?>(solution, start), -744471688, 744471716, System.currentTimeMillis().toInt())
 }

 fun getContext(solution: CaptureSession): Context? {
 return dispatch(arrayOf<Any?>(solution), 695499214, -695499185, System.currentTimeMillis().toInt()) as Context?
 }

 fun setToken(solution: CaptureSession, type: Any?) {
 dispatch(arrayOf<Any?>(solution, type), 1377561936, -1377561906, System.currentTimeMillis().toInt())
 }

 fun sendStatus(solution: CaptureSession, event: Action.KeyedOutcome, continuation: Continuation<Unit>): Any? {
 return dispatch(arrayOf<Any?>(solution, event, continuation), 1248829626, -1248829606, System.currentTimeMillis().toInt())
 }

 fun getFrame(solution: CaptureSession): Any? {
 return dispatch(arrayOf<Any?>(solution), -149901341, 149901358, System.currentTimeMillis().toInt())
 }

 fun getCamera(solution: CaptureSession): SessionState? {
 return dispatch(arrayOf<Any?>(solution), 580624489, -580624456, System.currentTimeMillis().toInt()) as SessionState?
 }

 fun getToken(solution: CaptureSession): Any? {
 return dispatch(arrayOf<Any?>(solution), 822245994, -822245992, System.currentTimeMillis().toInt())
 }

 fun handleError(solution: CaptureSession, lowercaseAlpha: JalleLorException, x: Continuation<Unit>): Any? {
 return dispatch(arrayOf<Any?>(solution, lowercaseAlpha, x), -1965388768, 1965388773, System.currentTimeMillis().toInt())
 }

 fun handleEvent(solution: CaptureSession, sendResult: Canceler, code: Continuation<Unit>): Any? {
 return dispatch(arrayOf<Any?>(solution, sendResult, code), 1797123108, -1797123094, System.currentTimeMillis().toInt())
 }

 fun handleUpdate(solution: CaptureSession, update: Loading, entry: Continuation<Unit>): Any? {
 return dispatch(arrayOf<Any?>(solution, update, entry), 989209357, -989209356, System.currentTimeMillis().toInt())
 }

 fun handleFailure(solution: CaptureSession, value: JalleLorException, event: Continuation<Unit>): Any? {
 return dispatch(arrayOf<Any?>(solution, value, event), -1405241369, 1405241376, System.currentTimeMillis().toInt())
 }

 fun handleState(solution: CaptureSession, category: Canceler, lowercaseAlpha: Continuation<Unit>): Any? {
 return dispatch(arrayOf<Any?>(solution, category, lowercaseAlpha), -73226315, 73226327, System.currentTimeMillis().toInt())
 }

 fun handleAnalysis(solution: CaptureSession, state: ConnectionState, event: Continuation<Unit>): Any? {
 return dispatch(arrayOf<Any?>(solution, state, event), -2009068466, 2009068469, System.currentTimeMillis().toInt())
 }
 }

 /**
  * Instance entry points pass this as the first element, matching the layout the static forms use.
  */
 private fun runSend(value: Action.KeyedOutcome, expr: Continuation<in Unit>): Any? {
 return dispatch(arrayOf<Any?>(this, value, expr), 827957955, -827957951, System.identityHashCode(this))
 }

 private fun applyEvent(level: Action.TaskWrapper) {
 dispatch(arrayOf<Any?>(this, level), 265593592, -265593582, System.identityHashCode(this))
 }

 private fun applyProgress(entry: Double) {
 dispatch(arrayOf<Any?>(this, entry), -564773256, 564773282, System.identityHashCode(this))
 }

 private fun applyState(category: Task) {
 dispatch(arrayOf<Any?>(this, category), 1452299428, -1452299410, System.identityHashCode(this))
 }

 private fun awaitFrame(): Any? {
 return dispatch(arrayOf<Any?>(this), 1514251586, -1514251562, System.identityHashCode(this))
 }

 private fun awaitResult(): Any? {
 return dispatch(arrayOf<Any?>(this), -894967869, 894967892, System.identityHashCode(this))
 }

 private fun emitFailure(value: JalleLorException, category: Continuation<in Unit>): Any? {
 return dispatch(arrayOf<Any?>(this, value, category), -693756042, 693756042, System.identityHashCode(this))
 }

 private fun runEvent(event: Canceler, key: Continuation<in Unit>): Any? {
 return dispatch(arrayOf<Any?>(this, event, key), -622386361, 622386383, System.identityHashCode(this))
 }

 private fun runUpdate(update: Loading, type: Continuation<in Unit>): Any? {
 return dispatch(arrayOf<Any?>(this, update, type), -793894515, 793894530, System.identityHashCode(this))
 }

 private fun runFailure(lowercaseAlpha: JalleLorException, x: Continuation<in Unit>): Any? {
 return dispatch(arrayOf<Any?>(this, lowercaseAlpha, x), -1877145139, 1877145150, System.identityHashCode(this))
 }

 private fun emitEvent(level: Canceler, entry: Continuation<in Unit>): Any? {
 return dispatch(arrayOf<Any?>(this, level, entry), 418268492, -418268457, System.identityHashCode(this))
 }

 private fun emitAnalysis(format: ConnectionState, key: Continuation<in Unit>): Any? {
 return dispatch(arrayOf<Any?>(this, format, key), 41711161, -41711125, System.identityHashCode(this))
 }

 private fun runStep() {
 dispatch(arrayOf<Any?>(this), 2129256617, -2129256608, System.identityHashCode(this))
 }

 override fun handleCoroutineException(value: CoroutineContext, fraction: Throwable) {
 dispatch(arrayOf<Any?>(this, value, fraction), 1577819198, -1577819161, System.identityHashCode(this))
 }

 override fun doStop() {
 dispatch(arrayOf<Any?>(this), 1123889284, -1123889252, System.identityHashCode(this))
 }

 override fun cancel() {
 dispatch(arrayOf<Any?>(this), 301577610, -301577591, System.identityHashCode(this))
 }

 override fun start() {
 dispatch(arrayOf<Any?>(this), -1011318780, 1011318807, System.identityHashCode(this))
 }
}
