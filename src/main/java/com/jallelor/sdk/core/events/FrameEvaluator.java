/*
 * Declares a component that turns a frame and its face into a session state, throwing
 * AnalysisException on failure, and exposes a label, a preview bitmap, a confidence and a boxed
 * Double duration.
 */
package com.jallelor.sdk.core.events;

import android.graphics.Bitmap;

import com.jallelor.sdk.core.crypto2.SessionState;
import com.jallelor.sdk.core.errors.AnalysisException;
import com.jallelor.sdk.core.face.Face;

public interface FrameEvaluator extends com.jallelor.sdk.core.util.Component {
    SessionState analyzeFrame(Bitmap frame, Face face) throws AnalysisException;

    String getLabel();

    Bitmap getPreview();

    float getConfidence();

    Double getDuration();
}
