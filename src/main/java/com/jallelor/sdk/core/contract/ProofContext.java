/*
 * Contract for a context object with three lifecycle hooks, onStart, onStop and onRelease. It has
 * getters for the camera device, error reporter, Android Context, recorder and further session
 * components. Its attachListener method builds a ConfigSource from another ProofContext, a
 * ConfigProvider and a Context2.
 */
package com.jallelor.sdk.core.contract;

import android.content.Context;

import com.jallelor.sdk.core.camera.Context2;
import com.jallelor.sdk.core.config.ConfigProvider;
import com.jallelor.sdk.core.display.CameraDevice;
import com.jallelor.sdk.core.events.CameraHandle;
import com.jallelor.sdk.core.events.ErrorReporter;
import com.jallelor.sdk.core.events.Recorder;
import com.jallelor.sdk.core.events.SessionState;
import com.jallelor.sdk.core.flow3.RequestConfig;
import com.jallelor.sdk.core.pipeline.SessionComponents;

public interface ProofContext {

    void onStart();
    void onStop();
    void onRelease();

    CameraDevice getCameraDevice();

    ErrorReporter getErrorReporter();

    Context getContext();

    Recorder getRecorder();

    SessionState getTransport();

    CameraHandle getLogger();

    SessionComponents getAnalytics();

    ConfigSource attachListener(ProofContext context, ConfigProvider provider, Context2 listener);

    RequestConfig getErrorPolicy();
}
