package com.microblink.recognizers.settings;

/** Stand-in for the document-recognition SDK (no registry serves it): the recognizers that a recognizer view runs. */
public class RecognitionSettings {
    private final String[] recognizers;

    public RecognitionSettings(String... recognizers) {
        this.recognizers = recognizers;
    }
}
