/*
 * Returns random bytes to JavaScript as an uppercase hex string with two characters per byte.
 * initialize creates the SecureRandom, so it must run before execute. execute sends the
 * "generateHex" action and its one byte-count argument to generateHex, which fills a byte array
 * and encodes it with bytesToHex.
 */
package com.cyvano.snapscan.plugins.util;

import com.cyvano.snapscan.plugins.Plugin;

import java.security.SecureRandom;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class SecureRandomGenerator extends Plugin {
    private static final char[] sHexArray = "0123456789ABCDEF".toCharArray();
    private SecureRandom mSecureRandom;

    @Override
    public void initialize(final CordovaInterface cordova, final CordovaWebView webView) {
        super.initialize(cordova, webView);
        mSecureRandom = new SecureRandom();
    }

    @Override
    public boolean execute(String action, JSONArray arguments, CallbackContext callbackContext) throws JSONException {
        switch (action){
            case "generateHex":
                // The action is reported as handled even when checkArgs rejects the arguments.
                if (checkArgs(1, arguments, callbackContext)) {
                    generateHex(arguments.getInt(0), callbackContext);
                }
                return true;
        }
        return false;
    }

    private void generateHex(int nBytes, CallbackContext callbackContext) {
        // A count of zero or less throws out of execute and never reaches the callback.
        if (nBytes < 1) {
            throw new IllegalArgumentException("nBytes < 1");
        }

        byte[] randomBytes = new byte[nBytes];
        mSecureRandom.nextBytes(randomBytes);
        callbackContext.success(bytesToHex(randomBytes));
    }

    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF maps a negative byte into 0–255, so both table indexes stay within
            // 0–15; byte -1 becomes 255 and is written "FF", and 0x3A is written "3A".
            int v = bytes[j] & 0xFF;
            int offset = j * 2;
            hexChars[offset] = sHexArray[v >>> 4];
            hexChars[offset + 1] = sHexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
