/*
 * Mock setting for document scanning; its result stays null until assigned.
 */
package com.garvolor.sdk.android.models.mock;

public class IIDMockDocScanning {
    public IIDMockConfigs.IIDMockResult result = null;
}
