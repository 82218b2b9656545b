package com.jallelor.sdk.core.camera

/** Where a camera's lens faces. */
enum class LensFacing { FRONT, BACK, EXTERNAL }
