package com.garvolor.sdk.android.activities.options;

/**
 {@code Built in} liveness options
 */
public class LivenessOptions {

    /** Biometric scope.
     * <p>
     *  Default is {@link SCOPE#ENROLMENT}.
     */
    private SCOPE scope;

    /** The liveness type, choose that fit your case.
     * <p>
     *  Default is {@link TYPE#GPA}.
     */
    private TYPE type;

    /** *optional* device id
     * <p>
     * Default is empty.
     */
    private String deviceId;


    /**
     * create configured option
     */
    public LivenessOptions() {
        // Defaults are enrolment scope, GPA type and an empty device id rather than null.
        this.scope = SCOPE.ENROLMENT;
        this.type = TYPE.GPA;
        this.deviceId = "";
    }

    /**
     * set the device id
     * @param deviceId device id
     */
    public void deviceId(String deviceId) {
        // The argument is not checked; null is kept and later returned by getDeviceId.
        this.deviceId = deviceId;
    }

    /**
     * get the device id
     * @return the device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * get the scope value
     * @return scope
     */
    public SCOPE getScope() {
        return scope;
    }

    /**
     * get type value
     * @return type
     */
    public TYPE getType() {
        return type;
    }

    /** Set scope of the liveness check.
     * @param scope the biometric scope of the liveness
     */
    public void scope(SCOPE scope) {
        // Like the other setters here, this returns nothing, so these calls cannot be chained.
        this.scope = scope;
    }

    @Override
    public String toString() {
        // A device id that was never set prints as deviceId=''.
        return "LivenessOptions{" +
                "scope=" + scope +
                ", type=" + type +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    /** Set for the type of the liveness to use.
     * @param type liveness type
     */
    public void type(TYPE type) {
        this.type = type;
    }

    /**
     * the liveness TYPE list
     */
    public enum TYPE {
        /**
         * Codes are set explicitly, so reordering or adding constants keeps each existing code,
         * which ordinal() would not.
         */
        GPA(0),
        LA(1);

        /**
         * type code
         */
        public final int value;

        TYPE(int value) {
            this.value = value;
        }
    }
    /**
     * the biometric SCOPE list
     */
    public enum SCOPE {
        ENROLMENT(0),
        VERIFICATION(1);

        /**
         * scope code
         */
        public final int value;

        SCOPE(int value) {
            this.value = value;
        }
    }
}
