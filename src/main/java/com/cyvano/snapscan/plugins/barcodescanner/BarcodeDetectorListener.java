/*
 * Callback pair reporting a decoded barcode with its format code, or a failure.
 */
package com.cyvano.snapscan.plugins.barcodescanner;

public interface BarcodeDetectorListener {
    void barcodeDidScan(String rawData, int barcodeFormat);
    void barcodeDidNotScan(Exception exception);
}
