package com.microblink.view;

/** Stand-in for the document-recognition SDK (no registry serves it): told the recognizer view's size once it is laid out. */
public interface OnSizeChangedListener {
    void onSizeChanged(int width, int height);
}
