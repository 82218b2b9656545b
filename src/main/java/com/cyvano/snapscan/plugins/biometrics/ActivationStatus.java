package com.cyvano.snapscan.plugins.biometrics;

/**
 * An enum that describes the enrollment state of the biometric reader - allows for additional
 * information during error cases.
 */
public enum ActivationStatus {
    /**
     * Device needs to setup a keyguard in the systems settings menu.
     */
    KEYGUARD_INSECURE,

    /**
     * Device needs to enroll its biometric sensor in the systems settings menu.
     */
    BIOMETRIC_MISSING,

    /**
     * Biometric is ready to be used.
     */
    READY,

    /**
     * Device is rooted.
     */
    ROOTED,

    /**
     * Unknown error state.
     */
    UNKNOWN,

    /**
     * Device has no biometric sensor.
     */
    HARDWARE_MISSING;

    /**
     * Maps a status to the text used in toasts and the "message" field. READY has no case and gets
     * the generic text, though the shown callers only pass non-READY values. A null status makes
     * the switch throw NullPointerException.
     */
    public static String getReadableText(ActivationStatus status) {
        switch (status) {
            case HARDWARE_MISSING:
                return "Device has no biometric sensors";
            case KEYGUARD_INSECURE:
                return "Please set a PIN, pattern or password in your settings";
            case BIOMETRIC_MISSING:
                return "Please register a fingerprint in your settings";
            case ROOTED:
                return "Cannot enable biometric authentication for rooted devices";
            case UNKNOWN:
            default:
                return "An unknown error has occurred";
        }
    }
}
