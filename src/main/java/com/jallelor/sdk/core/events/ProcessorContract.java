/*
 * Declares a component with two Kotlin suspend calls and a status getter. The first fetches frame
 * results for a time and a flag, and the second handles a capture request and yields no value. The
 * status getter returns an int code.
 */
package com.jallelor.sdk.core.events;

import java.util.List;

import com.jallelor.sdk.core.camera.CaptureRequest2;
import com.jallelor.sdk.core.flow3.FrameResult;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ProcessorContract extends com.jallelor.sdk.core.util.Component {
    Object fetchItems(long time, boolean flag, Continuation<? super List<FrameResult>> continuation);

    Object handleEvent(CaptureRequest2 request, Continuation<? super Unit> continuation);

    int getStatusCode();
}
