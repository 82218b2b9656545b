package com.microblink.recognizers;

/** Stand-in for the document-recognition SDK (no registry serves it): the results of one scan. */
public class RecognitionResults {
    private final BaseRecognitionResult[] results;

    public RecognitionResults(BaseRecognitionResult... results) {
        this.results = results;
    }

    public BaseRecognitionResult[] getRecognitionResults() {
        return results;
    }
}
