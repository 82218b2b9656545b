/*
 * Result of a device-ID lookup: either a UUID, or one of two shared error instances whose uuid is
 * null and whose reason is exposed by name.
 */
package com.cyvano.util;

public class DeviceId {
    public static DeviceId NO_ID = new DeviceId(null, ErrorReason.NO_ID);
    public static DeviceId PERMISSION_DENIED = new DeviceId(null, ErrorReason.PERMISSION_DENIED);

    public enum ErrorReason {
        NO_ID, PERMISSION_DENIED;
    }

    public final String uuid;
    private final ErrorReason errorReason;

    DeviceId(String uuid) {
        this.uuid = uuid;
        this.errorReason = null;
    }

    private DeviceId(String uuid, ErrorReason errorReason) {
        this.uuid = uuid;
        this.errorReason = errorReason;
    }

    public String getErrorReasonName() {
        // Null for a successful ID, else "NO_ID" or "PERMISSION_DENIED".
        return errorReason != null ? errorReason.name() : null;
    }
}
