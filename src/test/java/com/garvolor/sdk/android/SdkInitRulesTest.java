/*
 * Checks SDK init rules without the full flows: argument checks in initialize, how the /auth and
 * environment configuration answers fill SdkConfig and the document registry, how
 * SdkUtils.reportVolleyError turns Volley errors into messages, and the attempt counter. Tests
 * that need a server start their own Backend and init through the plugin with
 * initThroughThePlugin; the rest call the SDK's static methods directly.
 */
package com.garvolor.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;
import com.garvolor.sdk.android.interfaces.ErrorCallback;
import com.garvolor.sdk.android.interfaces.IIDInitResult;
import com.garvolor.sdk.android.storage.SdkConfig;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.utils.SdkUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.Backend;

/** The rules that the SDK's init path rests on: checks, environment configuration, limits and error bodies. */
public class SdkInitRulesTest extends AppTestCase {
    static final String RESULT = "receiveVerificationInitSdkResult";
    final Application app = RuntimeEnvironment.getApplication();
    Backend backend;

    @After
    public void stopBackend() {
        // The null check is needed because only some tests start a backend.
        if (backend != null) backend.stop();
    }

    private JSONObject initThroughThePlugin(String token) throws Exception {
        // Each call sets the core URL and starts a new app; the environment test closes the
        // current host between its two calls.
        System.setProperty("oneidentity.core_url", backend.url());
        Host host = start(null);
        host.send("CallbackRegistry register [\"" + RESULT + "\"]");
        host.send("Verification initWithToken [\"" + token + "\"]");
        return host.awaitPage(RESULT, 20000).json().getJSONObject("param");
    }

    @Test
    public void initRefusesANullTokenFirstAndThenAnUnknownEnvironment() {
        List<String> errors = new ArrayList<>();
        IIDInitResult result = new IIDInitResult() {
            public void onSuccess() {
                errors.add("success");
            }

            public void onError(String message) {
                errors.add(message);
            }
        };
        // A null token gives "Invalid token." even though the environment is also "production", so
        // the token is checked first; with a token given, the environment is then refused.
        OneIdentity.initialize(app, "production", null, null, result);
        OneIdentity.initialize(app, "production", "token", null, result);
        assertEquals(List.of("Invalid token.", "Invalid environment."), errors);
    }

    @Test
    public void theAuthAnswerSetsTheAttemptLimitsAndACaptureDisabledFlagSkipsTheDocumentList() throws Exception {
        backend = Backend.start(0, System.out);
        // With documentCaptureDisabled set, the registry counts as loaded though no /documents
        // request appears in the answered log.
        backend.handle("/auth", (token, body) -> new Backend.Reply(200,
                "{\"docAuthFrontMaxAttempts\":2,\"livenessMaxAttempts\":4,\"documentCaptureDisabled\":true}"));
        assertTrue(initThroughThePlugin(backend.issueToken()).getBoolean("success"));

        SdkConfig config = SdkManager.getInstance().getSdkConfig();
        assertEquals(2, config.getDocScanMaxAttempts());
        assertEquals(4, config.getLivenessMaxAttempts());
        assertTrue(SdkManager.getInstance().getDocumentRegistry().isLoaded());
        assertFalse(String.join(",", backend.answered()).contains("/documents"));
    }

    @Test
    public void anEnvironmentConfigurationThatLacksAKeyOrDoesNotDecryptFailsTheInit() throws Exception {
        backend = Backend.start(0, System.out);
        // Encrypted with the issued token, so it decrypts, but its empty environmentConfig lacks
        // the needed key and init fails as not authorized.
        backend.handle("/configuration/environment", (token, body) -> new Backend.Reply(200,
                Backend.encrypt("{\"environmentConfig\":{},\"authParameters\":[],\"appParameters\":[]}", token)));
        JSONObject lacking = initThroughThePlugin(backend.issueToken());
        assertFalse(lacking.getBoolean("success"));
        assertEquals(app.getString(R.string.oneidentity__error_token_not_authorized), lacking.getString("message"));
        // Closes this app before the second init starts another one.
        Host.closeCurrent();

        // Encrypted with a fixed key rather than the issued token, so the SDK cannot decrypt it
        // and reports that no connection was established.
        backend.handle("/configuration/environment", (token, body) -> new Backend.Reply(200,
                Backend.encrypt("{}", "ffffffff-ffff-4fff-8fff-ffffffffffff")));
        JSONObject undecryptable = initThroughThePlugin(backend.issueToken());
        assertFalse(undecryptable.getBoolean("success"));
        assertEquals(app.getString(R.string.oneidentity__error_connection_not_established), undecryptable.getString("message"));
    }

    @Test
    public void errorBodiesMapToTheSdkMessages() {
        // The cases in order: a known code in the errors array maps to its message; a top-level
        // TOKEN_INVALID on 401 to the expired-session message; an unknown code with a message
        // passes that message through; an unknown code without one on 422 maps by status to bad
        // request; 503 to service unavailable; and no response at all to connection not
        // established.
        assertEquals(app.getString(R.string.oneidentity__failure_id_mismatch), errorFor(400, "{\"errors\":[{\"errorCode\":\"RSA_ID_MISMATCH\"}]}"));
        assertEquals(app.getString(R.string.oneidentity__error_expired_session), errorFor(401, "{\"errorCode\":\"TOKEN_INVALID\"}"));
        assertEquals("The server's own words", errorFor(400, "{\"errorCode\":\"NEW_CODE\",\"message\":\"The server's own words\"}"));
        assertEquals(app.getString(R.string.oneidentity__error_bad_request), errorFor(422, "{\"errorCode\":\"NEW_CODE\"}"));
        assertEquals(app.getString(R.string.oneidentity__error_service_unavailable), errorFor(503, "{}"));
        assertEquals(app.getString(R.string.oneidentity__error_connection_not_established), errorFor(0, null));
    }

    private String errorFor(int status, String body) {
        // A null body builds a VolleyError with no NetworkResponse, which is the no-answer case.
        VolleyError error = body == null ? new VolleyError("no answer")
                : new VolleyError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8),
                        false, 0, Collections.emptyList()));
        // The one-element array lets the anonymous callback hand the message back; it stays null
        // if onError has not run by the time reportVolleyError returns.
        String[] message = new String[1];
        SdkUtils.reportVolleyError(app, error, new ErrorCallback() {
            public void onError(int statusCode, String errorMessage, String extras, JSONObject errorBody) {
                message[0] = errorMessage;
            }

            public void onSuccess(JSONObject response) {
            }
        });
        return message[0];
    }

    @Test
    public void attemptsCountUpFromMinusOneAndStopAtTheLimit() {
        // Initializes SdkManager directly with environment "alpha", so a config exists without any
        // server.
        SdkManager.initialize("alpha", "token");
        SdkManager.getInstance().getSdkConfig().setDocScanMaxAttempts(2);
        // With a scan limit of 2, one update with -1 still allows a scan, a second one does not,
        // and the liveness count is unaffected.
        SdkUtils.updateAttemptCount(SdkUtils.VerificationType.SCAN, -1);
        assertTrue(SdkUtils.canAttempt(SdkUtils.VerificationType.SCAN));
        SdkUtils.updateAttemptCount(SdkUtils.VerificationType.SCAN, -1);
        assertFalse(SdkUtils.canAttempt(SdkUtils.VerificationType.SCAN));
        assertTrue(SdkUtils.canAttempt(SdkUtils.VerificationType.LIVENESS));
    }
}
