package com.garvolor.sdk.android;

import android.content.Context;

import com.garvolor.sdk.android.activities.manager.LivenessManager;
import com.garvolor.sdk.android.customization.IIDLivenessConfig;
import com.garvolor.sdk.android.interfaces.IIDLivenessResult;

/**
 * this class provides the features and flows related to the liveness and uploads
 * IMPORTANT: This class should not be directly instantiated, please use {@link com.garvolor.sdk.android.OneIdentity} instead.
 *
 *
 * @see OneIdentity
 * @see com.garvolor.sdk.android.customization.IIDLivenessConfig
 */
public class Liveness {

    /**
     * Prefix used to tag log output from this class.
     */
    public static String INTERNAL_TAG = "Liveness: ";

    /**
     * Created once when the class loads. getInstance always returns this same object.
     */
    private static final Liveness liveness = new Liveness();

    //=================
    //  FIELDS
    //=================
    private IIDLivenessConfig config = null;

    //=================
    //  GETTERS AND SETTERS
    //=================

    /**
     * Static getter method, returns the singleton instance of Liveness
     * @return Liveness
     */
    public static Liveness getInstance(){
        return liveness;
    }

    /**
     * Bridge method to check if Liveness is supported on the device
     *
     * @return a boolean showing whether Liveness is supported on the device or not - true or false
     */
    public static boolean isLivenessSupported() {
        // Static, so support can be checked without going through the instance.
        return LivenessManager.isSupported();
    }

    /**
     * This method initiates the liveness process.
     *
     * @param context the context required to showing the UI of scan screen
     * @param uploadMode the upload flag passed on to the liveness flow
     * @param livenessResultListener the callback where the result gets passed to developer
     *
     */
    protected void assertLiveness(Context context, boolean uploadMode, IIDLivenessResult livenessResultListener) {
       // Protected, so apps reach this through OneIdentity.assertLiveness. The outcome is
       // delivered only through the listener; nothing is returned.
       LivenessManager.startLiveness(context, uploadMode, livenessResultListener);
    }
    //=================
    //  SETTERS
    //=================

    /**
     * This method configures the Liveness Capture UI.
     *
     * <br/><br/><b>Important</b>: This class sets its own config object automatically, you only need to provide a custom config object in order to change the default configurations.
     * @return current liveness config object, used to configure the behavior and UI of the SDK
     */
    public IIDLivenessConfig getConfig() {
        // A default config is created lazily. After setConfig(null), the next call builds a fresh
        // default instead of returning null.
        if (config == null)
            config = new IIDLivenessConfig();
        return config;
    }

    /**
     * Sets the config object for the liveness
     * @param config the config object to be used to customize the SDK
     */
    public void setConfig(IIDLivenessConfig config) {
        // Null is accepted; see getConfig for the fallback.
        this.config = config;
    }
}
