/*
 * Tests the document scan flow through the plugin: each test initializes with initialized(), calls
 * startScanDocument with a tool name and drives the walkthrough, capture and result screens by
 * tapping view ids and sending @picture. Routes are overridden with backend.handle before init
 * where the init answers matter, so @Before only starts the backend and sets the URL. Outcomes are
 * read from the page result and from backend.documents(), which records each submitted side as
 * "document <id> side <n> <width>x<height>".
 */
package com.cyvano.snapscan.plugins.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;
import com.garvolor.sdk.android.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.backend.Backend;

/** Verification startScanDocument, through the plugin and the identity SDK's screens, against the backend stand-in. */
public class VerificationScanTest extends AppTestCase {
    static final String RESULT = "receiveVerificationScanDocumentResult";

    Backend backend;
    Host host;

    @Before
    public void startBackendAndApp() throws Exception {
        backend = Backend.start(0, System.out);
        System.setProperty("oneidentity.core_url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The app, with the SDK initialized with a token that the stand-in issued. */
    private void initialized() throws Exception {
        // The app starts here rather than in @Before, so a test can first override routes such as
        // /auth or /documents that init reads.
        host = start(null);
        host.send("CallbackRegistry register [\"" + VerificationInitTest.RESULT + "\"]");
        host.send("CallbackRegistry register [\"" + RESULT + "\"]");
        assertTrue(VerificationInitTest.init(host, backend.issueToken()).getBoolean("success"));
    }

    /** Starts the scan, skips the walkthrough and takes one shot; the result screen shows it. */
    private void shotOf(String tool) {
        host.send("Verification startScanDocument [\"" + tool + "\"]");
        // The skip button passes the walkthrough, and the capture tap with @picture takes the
        // shot; the result screen then waits for done, cancel or retake.
        host.send("@tap oneidentity__skip_button");
        host.send("@tap oneidentity__capture_button");
        host.send("@picture");
    }

    private JSONObject result() throws Exception {
        return host.awaitPage(RESULT, 20000).json().getJSONObject("param");
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aPassportScanGoesFromTheWalkthroughToTheSubmittedPicture() throws Exception {
        initialized();
        host.send("Verification startScanDocument [\"passport\"]");
        // Unlike shotOf, this test walks all three walkthrough pages instead of skipping them.
        for (int page = 0; page < 3; page++) host.send("@tap oneidentity__button_event"); // next, next, start scanning
        host.send("@tap oneidentity__capture_button");
        host.send("@picture");
        host.send("@tap oneidentity__done");

        assertTrue(result().getBoolean("success"));
        // One side, side 0 of zaf-passport at 1773x1250, is expected.
        assertEquals(List.of("document zaf-passport side 0 1773x1250"), backend.documents());
    }

    @Test
    public void cancellingOnTheResultScreenSubmitsNothingAndGivesTheSdkMessage() throws Exception {
        initialized();
        shotOf("passport");
        // Cancelling on the result screen must submit nothing, so the documents list stays empty.
        host.send("@tap oneidentity__cancel");

        JSONObject result = result();
        assertFalse(result.getBoolean("success"));
        assertEquals(text(R.string.oneidentity__failure_image_rejected), result.getString("message"));
        assertEquals(List.of(), backend.documents());
    }

    // The rules and branches that the scan rests on

    @Test
    public void aSmartIdTakesTheFrontThenTheBackAndSubmitsBothSides() throws Exception {
        initialized();
        shotOf("smart_id");
        // After the front shot the capture screen stays on top; the next shot is side 1 of the
        // same document.
        assertEquals("the capture screen waits for the back", "ManualCaptureActivity", host.top().getClass().getSimpleName());
        host.send("@tap oneidentity__capture_button");
        host.send("@picture");
        host.send("@tap oneidentity__done");

        assertTrue(result().getBoolean("success"));
        assertEquals(List.of("document zaf-card-id side 0 1773x1250", "document zaf-card-id side 1 1773x1250"), backend.documents());
    }

    @Test
    public void aRetakeCapturesAgainAndSubmitsOnlyTheNewShot() throws Exception {
        initialized();
        shotOf("green_book");
        // A retake returns to the capture screen, and only the new shot is submitted, as the
        // one-entry list at 874x1250 shows.
        host.send("@tap oneidentity__retake");
        assertEquals("ManualCaptureActivity", host.top().getClass().getSimpleName());
        host.send("@picture");
        host.send("@tap oneidentity__done");

        assertTrue(result().getBoolean("success"));
        assertEquals(List.of("document zaf-greenbook side 0 874x1250"), backend.documents());
    }

    @Test
    public void anUnknownToolNameOpensNoScreenAndTheCallAnswersAnError() throws Exception {
        initialized();
        // A tool name the plugin does not map: the call answers ERROR, read from the last entry of
        // host.results(), and no activity event is recorded.
        host.send("Verification startScanDocument [\"drivers_licence\"]");

        Host.Event answer = host.results().get(host.results().size() - 1);
        assertEquals("ERROR", answer.status);
        assertTrue(host.events.stream().noneMatch(e -> e.kind.equals("activity")));
    }

    @Test
    public void aRefusedSideGivesTheSdkMessageForTheErrorCodeInTheBody() throws Exception {
        // The 400's body carries DOC_SIDE_MISMATCH in its errors array, and the message comes from
        // that code rather than from the status.
        backend.handle("/documents/submit", (token, body) ->
                new Backend.Reply(400, "{\"errors\":[{\"errorCode\":\"DOC_SIDE_MISMATCH\"}],\"frontAttempts\":1}"));
        initialized();
        shotOf("passport");
        host.send("@tap oneidentity__done");

        JSONObject result = result();
        assertFalse(result.getBoolean("success"));
        assertEquals(text(R.string.oneidentity__failure_doc_side_mismatch), result.getString("message"));
    }

    @Test
    public void theAttemptsThatTheSubmitCountsEndTheNextScanAtTheLimitBeforeAnyScreen() throws Exception {
        // A front limit of 1 lets the first scan submit, then refuses the next start with the
        // limit message before the walkthrough, leaving one document on the backend.
        backend.handle("/auth", (token, body) -> new Backend.Reply(200, "{\"docAuthFrontMaxAttempts\":1,\"livenessMaxAttempts\":3}"));
        initialized();
        shotOf("passport");
        host.send("@tap oneidentity__done");
        assertTrue(result().getBoolean("success"));

        host.events.clear();
        host.send("Verification startScanDocument [\"passport\"]");
        JSONObject result = result();
        assertFalse(result.getBoolean("success"));
        assertEquals(text(R.string.oneidentity__error_scanning_attempts_limit_reached), result.getString("message"));
        assertTrue(host.events.stream().noneMatch(e -> e.text.contains("WalkthroughActivity")));
        assertEquals(1, backend.documents().size());
    }

    @Test
    public void aDocumentOfALayoutThatNoCaptureScreenTakesEndsWithTheSdkMessage() throws Exception {
        // The list offers only a passport whose layoutOrientation is SinglePagePortrait; after the
        // walkthrough is skipped the SDK ends with the document-not-supported message.
        backend.handle("/documents", (token, body) -> new Backend.Reply(200, "{\"issueCountries\":[{\"code\":\"ZAF\",\"name\":\"South Africa\"}],"
                + "\"documents\":[{\"id\":\"zaf-passport\",\"name\":\"ZAF Passport\",\"description\":\"\",\"issueCountryCode\":\"ZAF\",\"sides\":1,\"type\":\"1\","
                + "\"frontConfig\":{\"facesMax\":1,\"facesMin\":1,\"barcodeType\":\"\",\"layoutModelID\":\"passport\",\"layoutOrientation\":\"SinglePagePortrait\"}}]}"));
        initialized();
        host.send("Verification startScanDocument [\"passport\"]");
        host.send("@tap oneidentity__skip_button");

        JSONObject result = result();
        assertFalse(result.getBoolean("success"));
        assertEquals(text(R.string.oneidentity__error_document_supported), result.getString("message"));
    }
}
