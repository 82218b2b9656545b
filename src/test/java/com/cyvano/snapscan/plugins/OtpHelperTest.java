/*
 * Feeds the OTP plugin simulated SMS-retriever broadcasts after retrieval has been started for a
 * registered retrieveOTP page, and checks what the page is sent. On success the page gets the
 * first six consecutive digits of the message. A non-zero status sends nothing, and a message with
 * no run of six digits sends an empty code. Starting retrieval twice still yields a single page
 * call.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.json.JSONObject;
import org.junit.Test;

public class OtpHelperTest extends AppTestCase {
    /** The broadcast that Play services sends when the SMS retriever has a message (status code, message). */
    private static final String SMS = "@broadcast com.google.android.gms.auth.api.phone.SMS_RETRIEVED "
            + "{\"com.google.android.gms.auth.api.phone.EXTRA_STATUS\":{\"com.google.android.gms.common.api.Status\":[%d]},"
            + "\"com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE\":\"%s\"}";

    /**
     * Registers the page and starts retrieval; result index 1 is the retrieveOTP command, which
     * must report OK before any broadcast is sent.
     */
    private Host retrieving() {
        Host host = start(null);
        host.send("CallbackRegistry register [\"retrieveOTP\"]");
        host.send("OtpHelper retrieveOTP []");
        assertEquals("OK", host.results().get(1).status);
        return host;
    }

    @Test
    public void theFirstSixDigitsOfTheRetrievedSmsReachThePage() throws Exception {
        Host host = retrieving();
        // Status 0 with a message holding one six-digit run.
        host.send(String.format(SMS, 0, "Your PIN is 482913"));
        JSONObject param = host.awaitPage("retrieveOTP", 5000).json().getJSONObject("param");
        assertEquals(true, param.getBoolean("success"));
        assertEquals("482913", param.getString("otp"));
    }

    @Test
    public void aTimeoutSendsNothingAndAMessageWithoutSixDigitsAnEmptyOtp() throws Exception {
        Host host = retrieving();
        // Status 15 with an empty message produces no page event at all.
        host.send(String.format(SMS, 15, ""));
        assertEquals(0, host.events.stream().filter(e -> e.kind.equals("page")).count());

        // The split digits 4829 13 hold no run of six, so the page gets an empty otp string.
        host.send(String.format(SMS, 0, "Your PIN is 4829 13"));
        assertEquals("", host.awaitPage("retrieveOTP", 5000).json().getJSONObject("param").getString("otp"));
    }

    @Test
    public void aSecondRetrieveStillHandsTheCodeToThePageOnce() throws Exception {
        Host host = retrieving();
        host.send("OtpHelper retrieveOTP []");
        host.send(String.format(SMS, 0, "Your PIN is 482913"));
        host.awaitPage("retrieveOTP", 5000);
        // Exactly one page event, even though retrieval was started twice before the message
        // arrived.
        assertEquals(1, host.events.stream().filter(e -> e.kind.equals("page")).count());
    }
}
