package com.microblink.recognizers;

/** Stand-in for the document-recognition SDK (no registry serves it): what a recognizer found. */
public class BaseRecognitionResult {
    private final boolean empty;

    protected BaseRecognitionResult(boolean empty) {
        this.empty = empty;
    }

    /** True when the recognizer ran but read nothing. */
    public boolean isEmpty() {
        return empty;
    }
}
