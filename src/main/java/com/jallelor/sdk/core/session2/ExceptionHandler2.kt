/*
 * Turns any Exception it receives into an UnexpectedErrorException, built from the owning
 * SessionClient's context and the original exception. It then delivers that to the owner's
 * SessionListener through onError. Calls through invoke or accept go to the companion dispatch,
 * which chooses between reportError and a wrapper that re-enters dispatch and returns Unit.
 */
package com.jallelor.sdk.core.session2

import com.jallelor.sdk.api.exception.UnexpectedErrorException
import kotlin.jvm.internal.Lambda

internal class ExceptionHandler2(
    private val owner: SessionClient,
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * The listener is looked up from the owner on every call, and it is never stored in this
     * object.
     */
    private fun reportError(e: Exception) {
        (
            SessionClient.dispatch(
                arrayOf<Any?>(this.owner),
                1364572899,
                -1364572888,
                System.identityHashCode(arrayOf<Any?>(this.owner)[0]),
            ) as SessionController.SessionListener
        ).onError(
            UnexpectedErrorException(
                SessionClient.contextOf(this.owner),
                e,
            ),
        )
    }

    companion object {
        // The key values select either the unit-returning wrapper or the handler body.
        @JvmStatic
        fun dispatch(
            owner: Array<Any?>,
            `$ownerId`: Int,
            `$nullifierOwnerId`: Int,
            `$nullifierId`: Int,
        ): Any? =
            when (`$ownerId` * -375 + `$nullifierOwnerId` * -375 + ((`$nullifierOwnerId`.inv() or `$ownerId`.inv()).inv() or `$nullifierId` or (`$ownerId` or `$nullifierOwnerId`).inv()) * 376 + ((`$ownerId` or `$nullifierId`.inv()).inv() or (`$ownerId` or `$nullifierOwnerId`).inv()) * -376 + ((`$ownerId`.inv() or `$nullifierId`).inv() or `$nullifierOwnerId`) * 376) {
                // This branch casts owner[1] to a non-null Exception, so a null or non-Exception
                // argument throws before onError is reached.
                1 -> {
                    (owner[0] as ExceptionHandler2).reportError(
                        owner[1] as Exception,
                    )
                    null
                }

                else -> {
                    invokeUnit(
                        owner,
                    )
                }
            }

        @JvmStatic
        private fun invokeUnit(owner: Array<Any?>): Any {
            // The argument is rebuilt with a nullable cast and sent back with accept's key pair;
            // the inner result is ignored, and Unit is returned.
            val handler = owner[0] as ExceptionHandler2
            dispatch(
                arrayOf<Any?>(
                    handler,
                    owner[1] as Exception?,
                ),
                -244393067,
                244393068,
                System.identityHashCode(handler),
            )
            return Unit
        }
    }

    /**
     * This is the untyped function entry, so p1 has to be an Exception for the handler body to
     * run.
     */
    override fun invoke(
        p1: Any?,
    ): Any? =
        dispatch(
            arrayOf<Any?>(this, p1),
            627264134,
            -627264134,
            System.identityHashCode(this),
        )

    /**
     * Here the exception is forwarded with the same keys that the wrapper uses.
     */
    fun accept(
        e: Exception,
    ) {
        dispatch(
            arrayOf<Any?>(this, e),
            -244393067,
            244393068,
            System.identityHashCode(this),
        )
    }
}
