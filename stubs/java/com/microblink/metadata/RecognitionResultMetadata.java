package com.microblink.metadata;

import com.microblink.recognizers.BaseRecognitionResult;

/** Stand-in for the document-recognition SDK (no registry serves it): a recognizer's result reported while scanning. */
public class RecognitionResultMetadata extends Metadata {
    private final BaseRecognitionResult result;

    public RecognitionResultMetadata(BaseRecognitionResult result) {
        this.result = result;
    }

    public BaseRecognitionResult getScannedResult() {
        return result;
    }
}
