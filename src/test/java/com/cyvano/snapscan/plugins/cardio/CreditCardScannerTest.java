/*
 * Checks the card scanner plugin by driving card.io's manual entry screen. Typed number, expiry
 * and CVV reach the creditCardScanned page, and going back sends creditCardScanCancelled without a
 * param. The camera is granted before each test.
 */
package com.cyvano.snapscan.plugins.cardio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import io.card.payment.DataEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** card.io's recognizer is native: on the JVM it falls back to its own card entry, where the user types the card. */
public class CreditCardScannerTest extends AppTestCase {

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void aCardFromCardIoReachesThePage() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"creditCardScanned\"]");
        host.send("CreditCardScanner performCreditCardScan []");
        assertEquals(DataEntryActivity.class, host.top().getClass());

        // Three fields are typed and Done is tapped; the expiry 07/29 comes back split into month
        // 07 and year 29, both strings that keep the leading zero.
        host.send("@type 100 4111111111111111");
        host.send("@type 101 07/29");
        host.send("@type 102 123");
        host.send("@tap Done");
        JSONObject param = host.awaitPage("creditCardScanned", 5000).json().getJSONObject("param");
        assertEquals("4111111111111111", param.getString("number"));
        assertEquals("29", param.getString("expiryYear"));
        assertEquals("07", param.getString("expiryMonth"));
        assertEquals("123", param.getString("cvv"));
    }

    @Test
    public void leavingCardIoCancels() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"creditCardScanCancelled\"]");
        host.send("CreditCardScanner performCreditCardScan []");
        host.send("@back");
        // The cancel page call carries no param object at all, unlike the scanned one.
        assertFalse(host.awaitPage("creditCardScanCancelled", 5000).json().has("param"));
    }
}
