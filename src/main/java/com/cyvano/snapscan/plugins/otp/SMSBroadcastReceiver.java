/*
 * Receives SMS Retriever broadcasts and fans the message text out to its registered OtpListeners.
 * Only the retrieved-SMS action is handled. A SUCCESS status forwards the text in listener order,
 * TIMEOUT is only logged, and any other status code is ignored.
 */
package com.cyvano.snapscan.plugins.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvano.util.Log;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class SMSBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = SMSBroadcastReceiver.class.getSimpleName();
    /**
     * Listeners are never removed; OtpHelper adds one listener to each receiver it creates.
     */
    private final List<OtpListener> listeners = new ArrayList<>();

    public void addListener(OtpListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
        {

            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            Log.v(TAG, "Received an SMS for OTP");

            switch(status.getStatusCode())
            {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String messageText = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                    // Every listener receives the raw message text; extracting the code is left to
                    // the listener.
                    for (OtpListener listener : listeners) {
                        listener.otpReceived(messageText);
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    Log.v(TAG, "SMS retriever timed out");
                    break;
            }
        }
    }
}
