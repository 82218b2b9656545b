package com.jallelor.sdk.core.camera;

/** A camera's request for one frame, handed to the parts that analyze the frame. */
public interface CaptureRequest2 {
}
