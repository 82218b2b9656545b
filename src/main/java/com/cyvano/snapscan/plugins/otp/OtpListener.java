/*
 * Lets SMSBroadcastReceiver hand each retrieved SMS text to OtpHelper.
 */
package com.cyvano.snapscan.plugins.otp;

interface OtpListener {
    void otpReceived(String messageText);
}
