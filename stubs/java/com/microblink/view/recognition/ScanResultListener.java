package com.microblink.view.recognition;

import com.microblink.recognizers.RecognitionResults;

/** Stand-in for the document-recognition SDK (no registry serves it): receives the results of a scan. */
public interface ScanResultListener {
    void onScanningDone(RecognitionResults results);
}
