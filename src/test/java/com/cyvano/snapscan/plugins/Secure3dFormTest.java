/*
 * Runs 3-D Secure authorization against a local ACS stub server, started before and stopped after
 * each test. The authorize command takes the ACS URL, an id, the MD value, the PaReq and the term
 * URL. On success the page gets back the MD and the PaRes the stub derives from that PaReq. An
 * HTTP error or a connection failure calls the error page instead. The modal view is gone after
 * each of these outcomes.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebViewClient;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;

import stubs.acs.AcsServer;

public class Secure3dFormTest extends AppTestCase {
    /**
     * A new server for each test, stopped in stopTheAcs so no test shares its state.
     */
    private AcsServer acs;

    @Before
    public void startTheAcs() throws Exception {
        acs = AcsServer.start(0);
    }

    @After
    public void stopTheAcs() {
        acs.stop();
    }

    /** A 3-D Secure PAReq as the merchant's server makes it: deflated XML in base64. */
    private static String paReq() throws Exception {
        String xml = "<ThreeDSecure><Message id=\"m-1\"><PAReq><version>1.0.2</version><Merchant><acqBIN>411111</acqBIN>"
                + "<merID>shop-7</merID></Merchant><Purchase><xid>eGlkLTAwMDAwMDAwMDAwMDAwMDE=</xid><date>20260101 10:00:00</date>"
                + "<purchAmount>1250</purchAmount><currency>710</currency><exponent>2</exponent></Purchase></PAReq></Message></ThreeDSecure>";
        // The deflater stream must be closed before the bytes are read so its final block is
        // written; the try block closes it first.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @Test
    public void theAcsAnswerEndsTheAuthorizationWithItsMdAndPaRes() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"secure3dAuthorizationCompleted\"]");
        host.send("Secure3dForm presentView []");
        // presentView and dismissView toggle the modal view directly, checked here before the
        // authorize flow.
        assertTrue(host.activity().isShowingModalView());
        host.send("Secure3dForm dismissView []");
        assertFalse(host.activity().isShowingModalView());

        String paReq = paReq();
        // The arguments are built with JSONArray so the base64 PaReq and URLs are quoted and
        // escaped properly in the command.
        host.send("Secure3dForm authorize " + new JSONArray().put(acs.url()).put("tx-1").put("md-1").put(paReq).put("https://merchant.test/3ds/term"));
        JSONObject param = host.awaitPage("secure3dAuthorizationCompleted", 10000).json().getJSONObject("param");
        assertEquals("md-1", param.getString("md"));
        // The expected PaRes is computed by the stub from this same PaReq, tying the reply to this
        // request.
        assertEquals(acs.paRes(paReq), param.getString("paRes"));
        assertFalse(host.activity().isShowingModalView());
    }

    @Test
    public void aRefusingOrUnreachableAcsEndsInAnError() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"secure3dAuthorizationError\"]");
        // A PaReq that is not deflated base64 makes the stub answer HTTP 400, which reaches the
        // page as error code -1 with that status in the description.
        host.send("Secure3dForm authorize " + new JSONArray().put(acs.url()).put("tx-1").put("md-1").put("no PaReq").put("https://merchant.test/3ds/term"));
        JSONObject param = host.awaitPage("secure3dAuthorizationError", 10000).json().getJSONObject("param");
        assertEquals(-1, param.getInt("errorCode"));
        assertEquals("Received HTTP 400 Error", param.getString("description"));
        assertFalse(host.activity().isShowingModalView());

        host.events.clear();
        // The URL is kept before stopping the server, so the second attempt targets an address
        // nothing listens on; the error then carries the WebView connect error code and that URL.
        String unreachable = acs.url();
        acs.stop();
        host.send("Secure3dForm authorize " + new JSONArray().put(unreachable).put("tx-2").put("md-2").put(paReq()).put("https://merchant.test/3ds/term"));
        param = host.awaitPage("secure3dAuthorizationError", 10000).json().getJSONObject("param");
        assertEquals(WebViewClient.ERROR_CONNECT, param.getInt("errorCode"));
        assertEquals(unreachable, param.getString("failingUrl"));
        assertFalse(host.activity().isShowingModalView());
    }
}
