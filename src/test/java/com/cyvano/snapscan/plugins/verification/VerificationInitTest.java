/*
 * Runs the plugin's initWithToken call over the Host message channel against a local Backend, and
 * checks both a token the backend issued and one it never issued. The @Before gives each test a
 * fresh backend and app, with the SDK's core URL pointed at that backend. The static init helper
 * is shared with the liveness and scan tests, which need an initialized SDK first.
 */
package com.cyvano.snapscan.plugins.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;
import com.garvolor.sdk.android.OneIdentity;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.models.IIDSupportedCountry;
import com.garvolor.sdk.android.models.IIDSupportedDocument;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/** Verification initWithToken, through the plugin, against the backend stand-in. */
public class VerificationInitTest extends AppTestCase {
    static final String RESULT = "receiveVerificationInitSdkResult";

    Backend backend;
    Host host;

    @Before
    public void startBackendAndApp() throws Exception {
        // Port 0 lets the backend take a free port; its url is set as the SDK's core URL before
        // the app starts.
        backend = Backend.start(0, System.out);
        System.setProperty("oneidentity.core_url", backend.url());
        host = start(null);
        // The init answer comes back under this callback name, which awaitPage then waits for.
        host.send("CallbackRegistry register [\"" + RESULT + "\"]");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Blocks up to 20 seconds for the page callback and returns its "param" object; optJSONObject
     * gives null when it is absent, so callers' getBoolean would then throw NullPointerException.
     */
    static JSONObject init(Host host, String token) {
        host.send("Verification initWithToken [\"" + token + "\"]");
        return host.awaitPage(RESULT, 20000).json().optJSONObject("param");
    }

    @Test
    public void aKnownTokenInitializesLoadsTheDocumentListAndSendsItsEvents() throws Exception {
        assertTrue(init(host, backend.issueToken()).getBoolean("success"));
        // the SDK's analytics events reach the event sink, which decrypts them with the build's key
        List<String> sent = List.of("INIT_AUTH_TOKEN SUCCESS", "INIT_GET_CONFIGS SUCCESS");
        // The events arrive asynchronously, so the app is pumped 200 ms at a time for up to 50
        // rounds (about 10 seconds), stopping early once both are seen; the assertion below prints
        // what did arrive.
        for (int i = 0; i < 50 && !backend.events().containsAll(sent); i++) host.pump(200, e -> false);
        assertTrue(backend.events().toString(), backend.events().containsAll(sent));

        List<String> names = new ArrayList<>();
        // Asks for the documents of country code ZAF from the list the SDK loaded at init; the
        // expected names are checked in order.
        for (IIDSupportedDocument d : OneIdentity.getInstance().getSupportedDocuments(new IIDSupportedCountry("ZAF", "South Africa")))
            names.add(d.displayName);
        assertEquals(List.of("ZAF Passport", "ZAF Card ID", "ZAF Greenbook", "ZAF Refugee ID"), names);
    }

    @Test
    public void anUnknownTokenIsRefusedWithTheUnauthorisedMessage() throws Exception {
        // A well-formed token that the backend never issued, so init is refused.
        JSONObject result = init(host, "0a1b2c3d-0000-4000-8000-000000000000");
        assertFalse(result.getBoolean("success"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.oneidentity__error_unauthorized),
                result.getString("message"));
    }
}
