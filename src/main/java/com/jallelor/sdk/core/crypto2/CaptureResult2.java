package com.jallelor.sdk.core.crypto2;

/** What the analysis of a frame found about the face: ready, or what the user is to change. */
public enum CaptureResult2 {
    READY,
    NO_FACE,
    MOVE_UP,
    MOVE_DOWN,
    TOO_FAR,
    TOO_CLOSE,
    TOO_BRIGHT,
    FACE_PATH,
    END_FACE_PATH,
    NO_FACE_PATH,
    TOO_FAR_FACE_PATH,
    TOO_CLOSE_FACE_PATH
}
