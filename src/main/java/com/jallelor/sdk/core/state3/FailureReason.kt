package com.jallelor.sdk.core.state3

/** Why the server judged a capture not live; [feedbackCode] is the server's code for it. */
enum class FailureReason(val feedbackCode: String) {
    TOO_MUCH_MOVEMENT("too_much_movement"),
    TOO_BRIGHT("too_bright"),
    TOO_DARK("too_dark"),
    MISALIGNED_FACE("misaligned_face"),
    EYES_CLOSED("eyes_closed"),
    FACE_TOO_FAR("face_too_far"),
    FACE_TOO_CLOSE("face_too_close"),
    SUNGLASSES("sunglasses"),
    OBSCURED_FACE("obscured_face"),
    MULTIPLE_FACES("multiple_faces"),
}
