/*
 * Hands a ClaimResult, like the one collectFlow returns, to the session controller's handleState
 * and returns the AssertResult it yields.
 */
package com.jallelor.sdk.core.state3

internal suspend fun CaptureSession.awaitFlow(claim: IOCProtocol.ClaimResult): IOCProtocol.AssertResult = controller.handleState(claim)
