/*
 * Mock setting for liveness; its result stays null until assigned.
 */
package com.garvolor.sdk.android.models.mock;

public class IIDMockLiveness {
    public IIDMockConfigs.IIDMockResult result = null;
}
