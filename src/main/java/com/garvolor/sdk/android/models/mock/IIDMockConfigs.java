/*
 * Holds mock results for liveness and document scanning, with both entries created up front so
 * neither is null.
 */
package com.garvolor.sdk.android.models.mock;

public class IIDMockConfigs {
    public IIDMockLiveness liveness = new IIDMockLiveness();
    public IIDMockDocScanning docScanning = new IIDMockDocScanning();

    public enum IIDMockResult {
        success,
        error
    }
}
