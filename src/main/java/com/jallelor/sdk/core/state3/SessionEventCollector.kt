/*
 * Applies the side effect of one state-machine transition to a CaptureSession. Each instance holds
 * the session, the action that triggered the transition and the transition itself. Invoking it
 * picks the branch by the action's subtype and calls the session in a fixed order. Null and
 * unlisted actions do nothing.
 */
package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.mapping.toJalleLorState
import com.tinder.StateMachine

/**
 * The transition is read only in the ConsentCapability branch, which passes its event to setTask.
 */
internal class SessionEventCollector(
    private val session: CaptureSession,
    private val action: CaptureSession.Action?,
    private val transition: StateMachine.Transition<CaptureSession.State, CaptureSession.AbstractNode, CaptureSession.Action>,
) {
    suspend operator fun invoke() {
        when (action) {
            is CaptureSession.Action.ExceptionFailure -> {
                // The same exception goes first to handleFailure and then to handleError.
                session.handleFailure(action.exception)
                session.handleError(action.exception)
            }


            is CaptureSession.Action.ResultWrapper ->
                session.startCapture(action)

            is CaptureSession.Action.ValueIntroduction ->
                session.handleError(action.exception)


            is CaptureSession.Action.FeatureDependency -> {
                // The session waits on pending work before the node is handled and then processed.
                session.awaitPending()
                session.handleEvent(action.node)
                session.processNode(action.node)
            }

            is CaptureSession.Action.RecordInformation -> {
                // The listener hears of the open request before the empty message is emitted.
                session.listener.onState(SessionOpen.OpenRequest.toJalleLorState())
                session.camera.messages.emit(Message.Empty)
            }

            is CaptureSession.Action.QuestEvent -> {
                // The state becomes Connected before the listener is told and before ClientStart
                // carries session.result.
                session.handleState(ConnectionState.Connected)
                session.listener.onState(SessionOpen.CloseRequest.toJalleLorState())
                session.camera.messages.emit(Message.ClientStart(session.result))
            }

            is CaptureSession.Action.EventInformation ->
                session.processNode(action.capability)

            is CaptureSession.Action.CueCapability ->
                session.quality.start()

            is CaptureSession.Action.InfoDay -> {
                // The state is set to Streaming before onStreaming runs.
                session.handleState(ConnectionState.Streaming)
                session.onStreaming()
            }

            is CaptureSession.Action.KeywordLiteral ->
                session.sendStatus(action)

            is CaptureSession.Action.SupportSubcode ->
                session.setProgress(action.progress)

            is CaptureSession.Action.RateMember ->
                session.handleState(ConnectionState.Streamed)

            is CaptureSession.Action.OutcomeTabs -> {
                // These are the same two node steps as FeatureDependency, but with no wait first.
                session.handleEvent(action.node)
                session.processNode(action.node)
            }

            is CaptureSession.Action.ReviewPresence -> {
                // This waits on pending work before the failure and error are handled.
                session.awaitPending()
                session.handleFailure(action.exception)
                session.handleError(action.exception)
            }

            is CaptureSession.Action.ConsentCapability ->
                session.setTask(transition.event)


            null -> Unit

            else -> Unit
        }
    }
}
