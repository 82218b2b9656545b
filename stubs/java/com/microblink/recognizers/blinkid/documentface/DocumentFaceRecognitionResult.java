package com.microblink.recognizers.blinkid.documentface;

import com.microblink.recognizers.BaseRecognitionResult;

/** Stand-in for the document-recognition SDK (no registry serves it): a face found on a document. */
public class DocumentFaceRecognitionResult extends BaseRecognitionResult {
    public DocumentFaceRecognitionResult() {
        super(false);
    }
}
