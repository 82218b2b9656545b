/*
 * Bridges the SMS Retriever API to JavaScript. A retrieveOTP call registers an
 * SMSBroadcastReceiver with this plugin as its listener, starts the retriever and reports success
 * at once. When a matching SMS later arrives, otpReceived pulls a six-digit code from it and
 * pushes it to the page through sendJavascriptCallback. The single receiver field is shared by
 * registration, re-registration and onDestroy, which unregisters it.
 */
package com.cyvano.snapscan.plugins.otp;

import android.content.Context;
import android.content.IntentFilter;

import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.plugins.Plugin;
import com.cyvano.util.Log;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class OtpHelper extends Plugin implements OtpListener {
    private static final String TAG = OtpHelper.class.getSimpleName();

    private static final String RETRIEVE_OTP = "retrieveOTP";

    private SMSBroadcastReceiver smsBroadcastReceiver;

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        // The callback succeeds before any SMS arrives; the code reaches JavaScript later through
        // receiveOtp, not through this callbackContext. Unknown actions return false.
        if (RETRIEVE_OTP.equals(action)) {
            Log.v(TAG, "OTP SMS receiver started");
            registerSmsListener();
            startSmsRetriever();
            callbackContext.success();
            return true;
        }
        return false;
    }

    private void startSmsRetriever() {
        Task<Void> task = SmsRetriever.getClient(cordova.getActivity()).startSmsRetriever();

        task.addOnSuccessListener((Void aVoid) -> Log.v(TAG, "SMS receiver started successfully"));

        task.addOnFailureListener(e -> Log.e(TAG, "Failed to start SMS retriever ", e));
    }

    private void registerSmsListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

        // Dropping any earlier receiver first means repeated retrieveOTP calls leave one
        // registered receiver, so one SMS yields one JavaScript callback.
        unregisterSmsListener();
        smsBroadcastReceiver = new SMSBroadcastReceiver();
        smsBroadcastReceiver.addListener(OtpHelper.this);

        cordova.getActivity().registerReceiver(smsBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterSmsListener() {
        if (smsBroadcastReceiver != null) {
            cordova.getActivity().unregisterReceiver(smsBroadcastReceiver);
            smsBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterSmsListener();
        super.onDestroy();
    }

    private void sendOtpToJS(boolean success, String otp) {
        sendJavascriptCallback(JsMethodBuilder.receiveOtp(success,  otp));
    }

    private String getOtpFromMessage(String message) {

        // The empty-or-start group can match at any position, so the result is the first run of
        // six digits anywhere. For example, "Code 1234567 ok" gives "123456". With no match, the
        // empty string is returned and still sent with success true.
        Pattern pattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = pattern.matcher(message);
        String value = "";
        if (matcher.find()) {
            value = matcher.group(0);
        }
        return value;
    }

    @Override
    public void otpReceived(String messageText){
        sendOtpToJS(true, getOtpFromMessage(messageText));
    }

}
