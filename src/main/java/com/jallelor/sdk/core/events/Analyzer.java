/*
 * Declares a component that looks for a face in a bitmap through a Kotlin suspend call whose
 * result is a Face.
 */
package com.jallelor.sdk.core.events;

import android.graphics.Bitmap;

import com.jallelor.sdk.core.face.Face;

import kotlin.coroutines.Continuation;

public interface Analyzer extends com.jallelor.sdk.core.util.Component {
    Object detectFace(Bitmap bitmap, Continuation<? super Face> continuation);
}
