/*
 * Runs a camera barcode scan for JavaScript and reports the decoded text back. The "scan" action
 * launches CameraXLivePreviewActivity at once if camera permission is held; otherwise it requests
 * the permission, and onRequestPermissionResult launches the scan on grant. The activity's result
 * comes back through onActivityResult, which reads the raw data and format code from the extras,
 * maps the code to a name and sends both through a JavaScript callback. Cancellations and denials
 * send a null text and name instead.
 */
package com.cyvano.snapscan.plugins.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.lib.R;
import com.cyvano.snapscan.plugins.Plugin;
import com.cyvano.util.PermissionsHelper;
import com.google.mlkit.vision.barcode.common.Barcode;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class BarcodeScanner extends Plugin {
    private static final String TAG = "BarcodeScanner";

    private static final String SCAN_ACTION = "scan";

    /**
     * One request code shared by the camera permission request and the scan activity launch; both
     * result callbacks check for it.
     */
    private static final int REQUEST_SCAN = 1;

    @Override
    public boolean execute(
            String action,
            JSONArray arguments,
            CallbackContext callbackContext
    ) {
        if (SCAN_ACTION.equals(action)) {
            scan(callbackContext);
            return true;
        }
        return false;
    }

    private void scan(CallbackContext callbackContext) {
        if (hasPermission(PermissionsHelper.Type.CAMERA)) {
            scanWithPermission();
        } else {
            requestPermission(REQUEST_SCAN, PermissionsHelper.Type.CAMERA);
        }
        // success() fires immediately, before any permission or scan outcome; the actual result
        // reaches JavaScript later through sendJavascriptCallback, not through this
        // callbackContext.
        callbackContext.success();
    }

    private void scanWithPermission() {
        Intent intent = new Intent(cordova.getActivity(), CameraXLivePreviewActivity.class);
        // Passing this plugin routes the scan activity's result back to onActivityResult.
        cordova.startActivityForResult(this, intent, REQUEST_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any non-OK result, including the RESULT_CANCELED the scan activity sets on failure,
        // sends a null result whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCAN) {
                if (intent != null && intent.getExtras() != null) {
                    String qr = intent.getExtras().getString(CameraXLivePreviewActivity.EXTRAS_BARCODE_RAW_DATA);
                    // A missing format key reads as 0 from getInt and is then mapped like any
                    // other code.
                    String barcodeName = resolveBarcodeName(intent.getExtras().getInt(
                            CameraXLivePreviewActivity.EXTRAS_BARCODE_FORMAT));
                    sendJavascriptCallback(JsMethodBuilder.receiveQrText(qr, barcodeName, false));
                }
                else
                {
                    // An OK result without extras only shows a toast; JavaScript receives no scan
                    // callback in this case.
                    Toast.makeText(cordova.getActivity(), "Could not scan barcode", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            sendJavascriptCallback(JsMethodBuilder.receiveQrText(null, null, false));
        }
    }

    /**
     * Maps a barcode format value to its barcode name.
     *
     * @param format barcode format value.
     * @return name for the given format, or "UNKNOWN" if there is none.
     */
    private static String resolveBarcodeName(int format) {
        // Codes outside the listed ML Kit formats fall to "UNKNOWN"; for example
        // Barcode.FORMAT_QR_CODE gives "QR_CODE".
        switch (format) {
            case Barcode.FORMAT_CODE_128:
                return  "CODE_128";
            case Barcode.FORMAT_CODE_39:
                return  "CODE_39";
            case Barcode.FORMAT_CODE_93:
                return  "CODE_93";
            case Barcode.FORMAT_CODABAR:
                return  "CODABAR";
            case Barcode.FORMAT_DATA_MATRIX:
                return  "DATA_MATRIX";
            case Barcode.FORMAT_EAN_13:
                return  "EAN_13";
            case Barcode.FORMAT_EAN_8:
                return  "EAN_8";
            case Barcode.FORMAT_ITF:
                return  "ITF";
            case Barcode.FORMAT_QR_CODE:
                return  "QR_CODE";
            case Barcode.FORMAT_UPC_A:
                return  "UPC_A";
            case Barcode.FORMAT_UPC_E:
                return  "UPC_E";
            case Barcode.FORMAT_PDF417:
                return  "PDF417";
            case Barcode.FORMAT_AZTEC:
                return  "AZTEC";
            default:
                return "UNKNOWN";
        }
    }



    @Override
    public void onRequestPermissionResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // An empty grantResults array is ignored, so JavaScript then gets no scan callback at all.
        if (requestCode == REQUEST_SCAN && grantResults.length != 0) {
            // Only the first result is checked, matching the single camera permission requested in
            // scan.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanWithPermission();
            } else {
                // When shouldExplainPermissionRequest returns false, a dialog pointing to the app
                // settings is shown; in either denial case JavaScript then receives a null result.
                if(!PermissionsHelper.shouldExplainPermissionRequest(cordova.getActivity(), PermissionsHelper.Type.CAMERA)) {
                    PermissionsHelper.openPermissionSettingsDialog(cordova.getActivity(), cordova.getActivity().getString(R.string.dialog_open_settings_scan_desc));
                }
                sendJavascriptCallback(JsMethodBuilder.receiveQrText(null, null, false));
            }
        }
    }
}
