/*
 * Declares a component with one method that takes a capture request, a frame bitmap, a detected
 * face, a rectangle, the previous capture result, several ints and a flag, and returns a new
 * capture result.
 */
package com.jallelor.sdk.core.events;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.core.crypto2.CaptureResult2;
import com.jallelor.sdk.core.camera.CaptureRequest2;
import com.jallelor.sdk.core.face.Face;

public interface FallbackOptions extends com.jallelor.sdk.core.util.Component {
    CaptureResult2 processFrame(CaptureRequest2 request, Bitmap frame, Face face, RectF rect, CaptureResult2 previous, int first, int second, int third, boolean flag, int fourth);
}
