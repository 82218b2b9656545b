/*
 * Gives access to one instance of each pipeline collaborator, such as the frame handler, frame
 * sink, observer and camera callbacks.
 */
package com.jallelor.sdk.core.pipeline;

public interface SessionComponents {
    TimerSource getSink();

    FrameHandler getHandler();

    FrameSink getFrameSink();

    StateObserver getObserver();

    CameraCallbacks getCallbacks();

    ConfigHolder getSelector();

    ConfigReceiver getListener();
}
