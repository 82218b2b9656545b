/*
 * Passes an optional video stream, null by default, to the session controller's sendStatus and
 * returns the ClaimResult it yields.
 */
package com.jallelor.sdk.core.state3

import java.io.InputStream

internal suspend fun CaptureSession.collectFlow(videoStream: InputStream? = null): IOCProtocol.ClaimResult = controller.sendStatus(videoStream)
