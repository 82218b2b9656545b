/*
 * Routes Cordova actions to BiometricsCompat. The authenticate action starts a scan whose result
 * arrives later through the callback. The isCipherValid action replies at once with a one-element
 * array holding a boolean. The toggleBiometrics action tries to activate biometrics and replies
 * with a JSON object holding a status and, on failure, a message. Any other action returns false,
 * which Cordova treats as an unhandled action.
 */
package com.cyvano.snapscan.plugins.biometrics;

import android.widget.Toast;

import com.cyvano.snapscan.plugins.Plugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service, that wraps the biometric system to make it available to executed cordova commands.
 */
public class BiometricService extends Plugin {

    /**
     * Name of the authenticate call.
     */
    private static final String AUTHENTICATE = "authenticate";

    /**
     * Name of the check CIPHER call.
     */
    private static final String CHECK_CIPHER = "isCipherValid";

    /**
     * Turn on and Enroll the user.
     */
    private static final String TOGGLE_BIOMETRICS = "toggleBiometrics";


    /**
     * String, that mark the current status of the reader.
     */
    private static final String RESPONSE_STATUS = "status";

    /**
     * String, that contains error messages.
     */
    private static final String RESPONSE_MESSAGE = "message";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) {
        if (AUTHENTICATE.equals(action)) {
            // Returns true without answering yet; the reader calls the callback once the scan
            // finishes, is cancelled or falls back.
            BiometricsCompat.authenticate(cordova.getActivity(), callbackContext);
            return true;
        } else if (CHECK_CIPHER.equals(action)) {
            callbackContext.success(new JSONArray().put(BiometricsCompat.isCipherValid()));
            return true;
        } else if (TOGGLE_BIOMETRICS.equals(action)) {
            // activate generates the keystore key only on the READY path, so a SUCCESS reply means
            // a key was created just now.
            ActivationStatus status = BiometricsCompat.activate(cordova.getActivity());
            JSONObject result = new JSONObject();
            try {
                if (status == ActivationStatus.READY) {
                    result.put(RESPONSE_STATUS,  "SUCCESS");
                } else {
                    String message = ActivationStatus.getReadableText(status);
                    result.put(RESPONSE_STATUS, "ERROR");
                    result.put(RESPONSE_MESSAGE, ActivationStatus.getReadableText(status));
                    Toast.makeText(cordova.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                callbackContext.success(result);
            } catch (JSONException e) {
                String message = ActivationStatus.getReadableText(ActivationStatus.UNKNOWN);
                Toast.makeText(cordova.getActivity(), message, Toast.LENGTH_SHORT).show();
                callbackContext.error(message);
            }
            return true;
        }
        return false;
    }
}
