/*
 * Connects JavaScript actions to the OneIdentity SDK and reports every outcome to named JavaScript
 * callbacks through JsMethodBuilder.receiveVerificationResult. initWithToken initializes the SDK
 * and sets its colours and locale, and scanning and liveness then use that same SDK instance. A
 * document scan starts an activity whose result returns through onActivityResult and scanResult.
 * Liveness runs through listener callbacks, where a successful selfie triggers a data submission
 * whose result is what JavaScript receives.
 */
package com.cyvano.snapscan.plugins.verification;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.config.Config;
import com.cyvano.snapscan.lib.R;
import com.cyvano.snapscan.plugins.Plugin;
import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.OneIdentity;
import com.garvolor.sdk.android.Security.ErrorResponse;
import com.garvolor.sdk.android.Security.Response;
import com.garvolor.sdk.android.customization.IIDConfirmationScreenConfig;
import com.garvolor.sdk.android.customization.IIDDocumentCaptureConfig;
import com.garvolor.sdk.android.customization.IIDLivenessConfig;
import com.garvolor.sdk.android.customization.IIDWalkthroughScreenConfig;
import com.garvolor.sdk.android.interfaces.IIDInitResult;
import com.garvolor.sdk.android.interfaces.IIDLivenessResult;
import com.garvolor.sdk.android.interfaces.IIDSubmitResult;
import com.garvolor.sdk.android.models.IIDSupportedCountry;
import com.garvolor.sdk.android.models.IIDSupportedDocument;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin for handling integration with the OneIdentity SDK
 * <p/>
 */
public class Verification extends Plugin {

    // RequestCodes for OneIdentity callbacks
    private static final int PASSPORT_REQUEST_CODE = 0x101;
    /**
     * All three codes are handled the same way in onActivityResult; they only mark a result as a
     * document scan, and any other code is passed to the superclass.
     */
    private static final int SMARTID_REQUEST_CODE = 0x102;
    private static final int GREENBOOK_REQUEST_CODE = 0x103;

    /**
     * Action names that execute matches; initWithToken and startScanDocument each expect one
     * string argument, and startLiveness takes none.
     */
    private static final String INIT_WITH_TOKEN = "initWithToken";
    private static final String START_LIVENESS_PROCESS = "startLiveness";
    private static final String START_SCAN_DOCUMENT = "startScanDocument";

    // Default parameters for OneIdentity.
    private static final boolean SHOW_WALKTHROUGH = true;
    /**
     * Locale passed to setConfig together with both screen configurations.
     */
    private static final String DEFAULT_LOCALE = "en";

    // Internal JS callbacks
    private static final String RECEIVE_SCAN_CB = "receiveVerificationScanDocumentResult";
    /**
     * Liveness failures and both submission outcomes are all sent to this callback.
     */
    private static final String RECEIVE_LIVENESS_CB = "receiveVerificationLivenessResult";
    private static final String RECEIVE_INIT_SDK_RESULT = "receiveVerificationInitSdkResult";

    private static final String TAG = Verification.class.getName();

    private static final String DT_GREEN_BOOK = "green_book";
    private static final String DT_SMART_ID = "smart_id";
    private static final String DT_PASSPORT = "passport";

    /**
     * Maps the tool names received from JavaScript to the SDK display names that
     * getIidSupportedDocumentForType compares case-insensitively; a name missing from the map
     * yields null and matches no document.
     */
    private static final Map<String, String> STRING_TO_IID_DOC_MAP = new HashMap<String, String>() {{
        put(DT_GREEN_BOOK, "ZAF Greenbook");
        put(DT_SMART_ID, "ZAF Card ID");
        put(DT_PASSPORT, "ZAF Passport");
    }};

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();

        // Production mode logs only errors from the SDK; any other mode logs everything.
        boolean productionMode = Config.getOneIdentityProductionMode();
        if (productionMode){
            OneIdentity.setLogLevel(Log.ERROR);
        }
        else {
            OneIdentity.setLogLevel(Log.VERBOSE);
        }
    }

    @Override
    public boolean execute(final String action, final JSONArray data, final CallbackContext callbackContext) throws JSONException {

        switch (action) {
            case INIT_WITH_TOKEN:
                // When checkArgs rejects the arguments, the break leads to return false, so the
                // action counts as unhandled.
                if (checkArgs(1, data, callbackContext)) {
                    initWithToken(data.getString(0));
                    return true;
                }
                break;
            case START_SCAN_DOCUMENT:
                if (checkArgs(1, data, callbackContext)) {
                    startScan(data.getString(0));
                    return true;
                }
                break;
            case START_LIVENESS_PROCESS:
                startLivenessVerification();
                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The scan request codes fall through to one handler, because the result does not depend
        // on the document type.
        switch (requestCode) {
            case SMARTID_REQUEST_CODE:
            case PASSPORT_REQUEST_CODE:
            case GREENBOOK_REQUEST_CODE:
                scanResult(resultCode, intent);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void initWithToken(String token) {
        boolean productionMode = Config.getOneIdentityProductionMode();
        if (productionMode){
            OneIdentity.initialize(cordova.getActivity().getApplication(), token, new SdkInitListener());
        }
        else {
            // Outside production mode the five-argument overload is called with fixed extra
            // arguments.
            OneIdentity.initialize(cordova.getActivity().getApplication(), "alpha", token, null, new SdkInitListener());
        }

        // Configuration is applied straight after whichever initialize overload ran.
        OneIdentity.getInstance().setConfig(getLivenessConfig(), getDCConfig(), DEFAULT_LOCALE);
    }

    // Start Document Capture OneIdentity Activity
    private void startScan(String toolName) {
        // The document lookup runs before the switch, so an unmapped toolName throws
        // RuntimeException before any activity starts.
        Intent scanIntent = OneIdentity.getInstance().scanDocument(cordova.getActivity(), SHOW_WALKTHROUGH, getIidSupportedDocumentForType(toolName));

        // The request code only has to be one that onActivityResult handles, and unmatched names
        // fall back to the greenbook code.
        switch (toolName) {
            case DT_PASSPORT:
                cordova.startActivityForResult(this, scanIntent, PASSPORT_REQUEST_CODE);
                break;
            case DT_SMART_ID:
                cordova.startActivityForResult(this, scanIntent, SMARTID_REQUEST_CODE);
                break;
            case DT_GREEN_BOOK:
                cordova.startActivityForResult(this, scanIntent, GREENBOOK_REQUEST_CODE);
                break;
            default:
                cordova.startActivityForResult(this, scanIntent, GREENBOOK_REQUEST_CODE);
        }
    }

    private void startLivenessVerification() {
        OneIdentity.getInstance().assertLiveness(cordova.getActivity(), SHOW_WALKTHROUGH, new LivenessListener());
    }

    private void scanResult(final int resultCode, final Intent intent) {
        // Only Activity.RESULT_OK (-1) counts as success. A successful scan reports no message
        // and no response id.
        if (resultCode == Activity.RESULT_OK) {
            sendResultSuccess(RECEIVE_SCAN_CB, null, null);
        } else {
            sendResultFailure(RECEIVE_SCAN_CB, intent, resultCode);
        }
    }

    /**
     * message and responseId may be null; scan and init successes pass null for both.
     */
    private void sendResultSuccess(String callback, String message, String responseId) {
        sendJavascriptCallback(JsMethodBuilder.receiveVerificationResult(callback, true, message, responseId));
    }

    /**
     * The unknown_error string is sent when the intent is null, when it has no "reason" extra, or
     * when the result code is anything other than RESULT_CANCELED or the SDK's RESULT_ERROR.
     */
    private void sendResultFailure(final String callback, final Intent intent, final int resultCode) {
        // A "reason" extra is only read for result codes RESULT_CANCELED and RESULT_ERROR
        String failureString = (resultCode != Activity.RESULT_CANCELED && resultCode != DocumentScanner.RESULT_ERROR) || intent == null || !intent.hasExtra("reason") ?
                cordova.getActivity().getString(R.string.unknown_error) : intent.getStringExtra("reason");

        sendResultFailure(callback, failureString);
    }

    /**
     * Failures always carry a message and never a responseId.
     */
    private void sendResultFailure(final String callback, final String failureString) {
        sendJavascriptCallback(JsMethodBuilder.receiveVerificationResult(callback, false, failureString, null));
    }

    /**
     * Return SDK specific doc type from toolName
     * Filter SDK document list, returns application specific document from documentType
     */
    private IIDSupportedDocument getIidSupportedDocumentForType(String toolName) {
        // The document list is always requested for South Africa only.
        IIDSupportedCountry iidSupportedCountry = new IIDSupportedCountry("ZAF", "South Africa");

        for (IIDSupportedDocument iidSupportedDocument: OneIdentity.getInstance().getSupportedDocuments(iidSupportedCountry)) {
            // The first case-insensitive display-name match is returned; for example "passport"
            // looks up "ZAF Passport" and matches a document named "zaf passport".
            if (iidSupportedDocument.displayName.equalsIgnoreCase(STRING_TO_IID_DOC_MAP.get(toolName))) {
                return iidSupportedDocument;
            }
        }

        // Nothing in this class catches this, so it propagates out of startScan and execute.
        throw new RuntimeException("Could not find IIDSupportedDocument");
    }

    /**
     * Colours are resolved against the current activity through colorFor when initWithToken builds
     * the configuration.
     */
    private IIDLivenessConfig getLivenessConfig() {
        return
                new IIDLivenessConfig()
                .splashScreenBackgroundColor(colorFor(R.color.default_blue))
                .walkthroughScreenConfig(
                        new IIDWalkthroughScreenConfig()
                        .bannerBackgroundColor(colorFor(R.color.default_blue))
                        .buttonBackgroundColor(colorFor(R.color.default_blue)))
                .prepareScreenBackgroundColor(colorFor(R.color.default_blue))
                .prepareScreenTextColor(colorFor(R.color.warm_grey))
                .prepareScreenSpinnerColor(colorFor(R.color.warm_grey));
    }

    private IIDDocumentCaptureConfig getDCConfig() {
        return new IIDDocumentCaptureConfig()
                .submitScreenTextColor(colorFor(R.color.warm_grey))
                .submitScreenSpinnerColor(colorFor(R.color.warm_grey))
                .walkthroughScreenConfig(new IIDWalkthroughScreenConfig()
                    .buttonBackgroundColor(colorFor(R.color.default_blue))
                    .bannerBackgroundColor(colorFor(R.color.default_blue)))
                .submitScreenBackgroundColor(colorFor(R.color.default_blue))
                .iidConfirmationScreenConfig(
                        new IIDConfirmationScreenConfig()
                                .bannerTextColor(colorFor(R.color.warm_grey))
                                .confirmationTextColor(colorFor(R.color.black))
                                .confirmButtonTextColor(colorFor(R.color.black))
                                .scanAgainButtonBackgroundColor(colorFor(R.color.black))
                                .scanAgainButtonTextColor(colorFor(R.color.black))
                                .bannerBackgroundColor(colorFor(R.color.default_blue))
                                .confirmButtonBackgroundColor(colorFor(R.color.default_blue))
                                .screenBackgroundColor(colorFor(R.color.warm_grey)));
    }

    /**
     * Converts a colour resource id into the colour value the SDK builders accept.
     */
    private int colorFor(int res) {
        return ContextCompat.getColor(cordova.getActivity(), res);
    }

    /**
     * Both initialization outcomes go to the init callback, and errors forward the SDK's message
     * unchanged.
     */
    private class SdkInitListener implements IIDInitResult {
        @Override
        public void onSuccess() {
            sendResultSuccess(RECEIVE_INIT_SDK_RESULT, null, null);
        }

        @Override
        public void onError(String message){
            sendResultFailure(RECEIVE_INIT_SDK_RESULT, message);
        }
    }

    private class LivenessListener implements IIDLivenessResult {

        @Override
        public void onSuccess(Response response) {
            Toast.makeText(
                    cordova.getActivity(),
                    cordova.getActivity().getString(R.string.toast_verification_selfie_complete),
                    Toast.LENGTH_SHORT)
                .show();
            OneIdentity.getInstance().submitData(cordova.getActivity(), new SubmitListener());
        }

        @Override
        public void onCancelled() {
            // A cancellation is reported as a failure whose message is the localized canceled
            // text.
            sendResultFailure(
                    RECEIVE_LIVENESS_CB,
                    cordova.getActivity().getString(R.string.toast_verification_selfie_canceled));
        }

        @Override
        public void onError(String message) {
            sendResultFailure(RECEIVE_LIVENESS_CB, message);
        }
    }

    /**
     * Reports to the liveness callback, so JavaScript receives the submission outcome as the
     * liveness result.
     */
    private class SubmitListener implements IIDSubmitResult {

        @Override
        public void onSuccess(Response response) {
            // The SDK request ID is sent as the result's responseId.
            sendResultSuccess(RECEIVE_LIVENESS_CB, null, response.getRequestID());
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            // The SDK's error message is forwarded as the failure text.
            sendResultFailure(RECEIVE_LIVENESS_CB, errorResponse.getErrorMessage());
        }
    }
}
