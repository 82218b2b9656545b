/*
 * Provides a single shared function object that takes a SlotToken. Its body only calls
 * SessionClient.dispatch with an empty argument array and a time-based third key, and never reads
 * the token. Calls go through the companion dispatch, which here sends key result 1 to the Unit
 * wrapper and every other result to the body.
 */
package com.jallelor.sdk.core.session2

import com.jallelor.sdk.core.state4.Token.SlotToken
import kotlin.jvm.internal.Lambda

internal class UnitAction : Lambda<Any?>(1), (Any?) -> Any? {
    private fun validateInput(d: SlotToken) {
        val now =
            SessionClient.dispatch(
                arrayOf<Any?>(),
                256626938,
                -256626916,
                System.currentTimeMillis().toInt(),
            ) as String
    }

    companion object {
        /**
         * The class holds no state, so callers share this one instance.
         */
        @JvmField
        val instance = UnitAction()

        // The key values select either the unit-returning wrapper or the action body.
        @JvmStatic
        fun dispatch(
            owner: Array<Any?>,
            `$ownerId`: Int,
            `$nullifierOwnerId`: Int,
            `$nullifierId`: Int,
        ): Any? =
            when (`$ownerId` * -445 + `$nullifierOwnerId` * -445 + ((`$nullifierId`.inv() or `$nullifierOwnerId`.inv()).inv() or (`$ownerId`.inv() or `$nullifierOwnerId`.inv()).inv()) * 446 + ((`$ownerId` or `$nullifierOwnerId`.inv() or `$nullifierId`).inv() or (`$nullifierOwnerId` or `$ownerId`.inv()).inv()) * 446 + (`$ownerId`.inv() or `$nullifierOwnerId`.inv()).inv() * 446) {
                // Unlike in the sibling action classes, the wrapper is on branch 1 and the body is
                // on the else branch.
                1 ->
                    invokeUnit(owner)

                else -> {
                    (owner[0] as UnitAction).validateInput(
                        owner[1] as SlotToken,
                    )
                    null
                }
            }

        @JvmStatic
        private fun invokeUnit(owner: Array<Any?>): Any {
            // The token is cast as nullable here, but the body's non-null cast throws on null.
            val action = owner[0] as UnitAction
            dispatch(
                arrayOf<Any?>(
                    action,
                    owner[1] as SlotToken?,
                ),
                -467257289,
                467257289,
                System.identityHashCode(action),
            )
            return Unit
        }
    }

    /**
     * The untyped entry point uses a different key pair from accept and the wrapper.
     */
    override fun invoke(
        p1: Any?,
    ): Any? =
        dispatch(
            arrayOf<Any?>(this, p1),
            1125143897,
            -1125143896,
            System.identityHashCode(this),
        )

    /**
     * This is the typed entry point, and it uses the same keys that invokeUnit forwards.
     */
    fun accept(
        token: SlotToken,
    ) {
        dispatch(
            arrayOf<Any?>(this, token),
            -467257289,
            467257289,
            System.identityHashCode(this),
        )
    }
}
