/*
 * Reacts to a SlotToken on behalf of its owning SessionClient and reports the result to that
 * client's SessionListener. performAction gets a Context from the owner and a Value from the
 * token, and resolves them into an Outcome. A Success yields a ConfigProvider, which goes to
 * onSuccess and then to StateMachineHolder. A Failure yields a JalleLorException for onError, and
 * any other outcome is ignored. Both invoke and accept go through the companion dispatch, which
 * picks either the body or invokeUnit from its integer keys; invokeUnit re-enters dispatch and
 * returns Unit.
 */
package com.jallelor.sdk.core.session2

import android.content.Context
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.capture.StateMachineHolder
import com.jallelor.sdk.core.config.ConfigProvider
import com.jallelor.sdk.core.state4.Outcome
import com.jallelor.sdk.core.state4.Token.SlotToken
import com.jallelor.sdk.core.state4.Value
import kotlin.jvm.internal.Lambda

internal class ContextAction(
    private val owner: SessionClient,
) : Lambda<Any?>(1), (Any?) -> Any? {
    private fun performAction(token: SlotToken) {
        val now =
            SessionClient.dispatch(
                arrayOf<Any?>(),
                256626938,
                -256626916,
                System.currentTimeMillis().toInt(),
            ) as String
        // The outcome is computed once and then matched by type, so each branch pulls its payload
        // from the same object.
        return when (val outcome =
            Outcome.dispatch(
                arrayOf<Any?>(
                    SessionClient.dispatch(
                        arrayOf<Any?>(this.owner),
                        1342911963,
                        -1342911943,
                        System.currentTimeMillis().toInt(),
                    ) as Context,
                    SlotToken.dispatch(
                        arrayOf<Any?>(token),
                        159029758,
                        -159029757,
                        System.identityHashCode(token),
                    ) as Value,
                ),
                -1807657695,
                1807657695,
                System.currentTimeMillis().toInt(),
            ) as Outcome
        ) {
            is Outcome.Success ->
                (
                    SessionClient.dispatch(
                        arrayOf<Any?>(this.owner),
                        1364572899,
                        -1364572888,
                        System.identityHashCode(arrayOf<Any?>(this.owner)[0]),
                    ) as SessionController.SessionListener
                ).onSuccess(
                    Outcome.Success.dispatch(
                        arrayOf<Any?>(outcome),
                        1944145025,
                        -1944145025,
                        System.identityHashCode(outcome),
                    ) as ConfigProvider,
                ).also {
                    // This runs only after onSuccess has returned, so the listener sees the
                    // provider before StateMachineHolder does; the provider is extracted a second
                    // time from the same outcome rather than reused.
                    StateMachineHolder.dispatch(
                        arrayOf<Any?>(
                            Outcome.Success.dispatch(
                                arrayOf<Any?>(outcome),
                                1944145025,
                                -1944145025,
                                System.identityHashCode(outcome),
                            ) as ConfigProvider,
                        ),
                        -1817980749,
                        1817980749,
                        System.currentTimeMillis().toInt(),
                    )
                }

            is Outcome.Failure ->
                (
                    SessionClient.dispatch(
                        arrayOf<Any?>(this.owner),
                        1364572899,
                        -1364572888,
                        System.identityHashCode(arrayOf<Any?>(this.owner)[0]),
                    ) as SessionController.SessionListener
                ).onError(
                    Outcome.Failure.dispatch(
                        arrayOf<Any?>(outcome),
                        -960658978,
                        960658978,
                        System.identityHashCode(
                            arrayOf<Any?>(outcome)[0],
                        ),
                    ) as JalleLorException,
                )

            else -> {
                // do nothing
            }
        }
    }

    companion object {
        // The key values select either the unit-returning wrapper or the action body.
        @JvmStatic
        fun dispatch(
            owner: Array<Any?>,
            `$ownerId`: Int,
            `$nullifierOwnerId`: Int,
            `$nullifierId`: Int,
        ): Any? =
            when (`$ownerId` * -755 + `$nullifierOwnerId` * -755 + (`$ownerId`.inv() or `$nullifierOwnerId`.inv()).inv() * 1512 + ((`$ownerId` or `$nullifierOwnerId` or `$nullifierId`).inv() or (`$ownerId`.inv() or `$nullifierOwnerId`.inv()).inv()) * -756 + (`$ownerId` or `$nullifierOwnerId` or `$nullifierId`.inv()) * 756) {
                // The body branch reads owner[0] as the action and owner[1] as the token, and
                // yields null, so it returns no Unit of its own.
                1 -> {
                    (owner[0] as ContextAction).performAction(
                        owner[1] as SlotToken,
                    )
                    null
                }

                else -> {
                    // Any other key combination goes to the wrapper, which passes the same array
                    // contents back into dispatch.
                    invokeUnit(owner)
                }
            }

        @JvmStatic
        private fun invokeUnit(owner: Array<Any?>): Any {
            // A null token passes the nullable cast here, but it throws once the body casts it to
            // the non-null SlotToken.
            val action = owner[0] as ContextAction
            // This uses the same key pair as accept, so the wrapper and the typed entry point
            // reach the same branch; whatever dispatch returns is dropped.
            dispatch(
                arrayOf<Any?>(
                    action,
                    owner[1] as SlotToken?,
                ),
                -550660831,
                550660832,
                System.identityHashCode(action),
            )
            return Unit
        }
    }

    /**
     * This is the entry used when the object is passed as a plain function; p1 must be a
     * SlotToken, or a cast in dispatch throws ClassCastException.
     */
    override fun invoke(
        p1: Any?,
    ): Any? =
        dispatch(
            arrayOf<Any?>(this, p1),
            -525394565,
            525394565,
            System.identityHashCode(this),
        )

    /**
     * This is the typed entry point, and it discards the dispatch result.
     */
    fun accept(
        token: SlotToken,
    ) {
        dispatch(
            arrayOf<Any?>(this, token),
            -550660831,
            550660832,
            System.identityHashCode(this),
        )
    }
}
