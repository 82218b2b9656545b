/*
 * Cordova plugin that opens a card-scanning activity and returns the scanned card to JavaScript.
 * execute starts the flow and asks for camera permission first when it is missing, and the
 * permission result then launches the scan. The activity result is matched on a request code and
 * turned into either a cancelled callback or a scanned-card JavaScript callback carrying the
 * number, expiry year and month, and CVV.
 */
package com.cyvano.snapscan.plugins.cardio;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.plugins.Plugin;
import com.cyvano.util.PermissionsHelper;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CreditCardScanner extends Plugin {
    private static final String TAG = CreditCardScanner.class.getSimpleName();

    private static final String SCAN_CARD_ACTION = "performCreditCardScan";

    /**
     * Serves both as the activity request code and as the permission request code, so
     * onActivityResult and onRequestPermissionResult each filter on it.
     */
    private static final int SCAN_REQUEST_CODE = 1;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (SCAN_CARD_ACTION.equals(action)) {
            performCreditCardScan(callbackContext);
            return true;
        }
        // Returning false lets Cordova report the action as not handled.
        return false;
    }

    private void performCreditCardScan(CallbackContext callbackContext) {
        if (hasPermission(PermissionsHelper.Type.CAMERA)) {
            performCreditCardScanWithPermission();
        } else {
            requestPermission(SCAN_REQUEST_CODE, PermissionsHelper.Type.CAMERA);
        }
        // Success result will be provided through an onActivityResult callback.
        callbackContext.success();
    }

    private void performCreditCardScanWithPermission() {
        Intent scanIntent = new Intent(cordova.getActivity(), CardIOActivity.class);
        // Requires expiry and CVV in the result, while scanning of the expiry date from the card
        // image is turned off.
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", true);
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        scanIntent.putExtra("io.card.payment.scanExpiry", false);

        // The version check only logs; the intent is started the same way on every SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Log.d(TAG, "Android 15+ detected - Card.io will use app theme with edge-to-edge support");
        }

        cordova.startActivityForResult(this, scanIntent, SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == SCAN_REQUEST_CODE) {
            // A missing intent or a missing scanResult extra is reported as a cancellation;
            // resultCode is not consulted.
            if (result == null || !result.hasExtra("io.card.payment.scanResult")) {
                Log.i(TAG, "Credit card scan cancelled.");
                sendJavascriptCallback(JsMethodBuilder.creditCardScanCancelled());
            } else {
                Log.i(TAG, "Credit card scan succeeded.");
                CreditCard scanResult = result.getParcelableExtra("io.card.payment.scanResult");
                sendJavascriptCallback(JsMethodBuilder.creditCardScanned(
                        scanResult.cardNumber,
                        scanResult.expiryYear,
                        scanResult.expiryMonth,
                        scanResult.cvv));
            }
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        if (requestCode == SCAN_REQUEST_CODE) {
            performCreditCardScanWithPermission();
        }
    }
}
