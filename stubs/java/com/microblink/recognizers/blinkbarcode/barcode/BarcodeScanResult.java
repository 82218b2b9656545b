package com.microblink.recognizers.blinkbarcode.barcode;

import com.microblink.recognizers.BaseRecognitionResult;

/** Stand-in for the document-recognition SDK (no registry serves it): a barcode that was read. */
public class BarcodeScanResult extends BaseRecognitionResult {
    private final String data;

    public BarcodeScanResult(String data) {
        super(data == null || data.isEmpty());
        this.data = data;
    }

    public String getStringData() {
        return data;
    }
}
