/*
 * Checks that launch links reach the page's launchUrl callback with their URL and an action label.
 * The links come from three places: a deep link given at start-up, an NFC tag intent, and a new
 * intent with type and click_action extras.
 */
package com.cyvano.snapscan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.json.JSONObject;
import org.junit.Test;

public class LaunchUrlTest extends AppTestCase {

    @Test
    public void aDeepLinkReachesThePageOnceItRegisters() throws Exception {
        // The deep link is passed at start, before the page registers; the awaitPage below shows
        // it is still delivered after registration.
        Host host = start("https://example.test/pay?x=1");
        host.send("CallbackRegistry register [\"launchUrl\"]");

        JSONObject param = host.awaitPage("launchUrl", 5000).json().getJSONObject("param");
        assertEquals("https://example.test/pay?x=1", param.getString("url"));
        assertEquals("link", param.getString("action"));
        // The registration call itself answers OK as the first result.
        assertEquals("OK", host.results().get(0).status);
    }

    @Test
    public void aTagAndAPushArriveAsNewIntents() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"launchUrl\"]");

        // The tag's NDEF message carries one URI record, and that URI is expected as the url, with
        // rfid-tag as the action.
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[] {new NdefMessage(NdefRecord.createUri("https://tag.test/t/7"))});
        host.newIntent(tag);
        JSONObject param = host.awaitPage("launchUrl", 5000).json().getJSONObject("param");
        assertEquals("https://tag.test/t/7", param.getString("url"));
        assertEquals("rfid-tag", param.getString("action"));

        // Clearing the recorded events keeps the next awaitPage from matching the tag's earlier
        // launchUrl event.
        host.events.clear();
        // The click_action extra supplies the url, which is reported with the link action.
        host.newIntent(new Intent().putExtra("type", "snapscan_internal").putExtra("click_action", "https://example.test/offer"));
        param = host.awaitPage("launchUrl", 5000).json().getJSONObject("param");
        assertEquals("https://example.test/offer", param.getString("url"));
        assertEquals("link", param.getString("action"));
    }
}
