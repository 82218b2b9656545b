/*
 * Runs the liveness flow end to end through the plugin. The @Before initializes the SDK with a
 * token the backend issued and grants the camera. Each test then starts liveness and steers the
 * screens with Host commands such as @tap, @back and @camera. The backend is linked to a
 * LivenessServer, and routes overridden with backend.handle drive the error branches. Results are
 * read under RESULT, and the backend's submits and answered logs show what reached it.
 */
package com.cyvano.snapscan.plugins.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.handlers.FailureActivity;
import com.garvolor.sdk.android.activities.liveness.LivenessActivity;
import com.garvolor.sdk.android.activities.walkthrough.WalkthroughActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.Backend;
import stubs.liveness.LivenessServer;

/**
 * Verification startLiveness, through the plugin, the identity SDK's screens and the liveness SDK's
 * capture screen, against the backend and liveness stand-ins.
 */
public class VerificationLivenessTest extends AppTestCase {
    static final String RESULT = "receiveVerificationLivenessResult";
    /**
     * The capture screen's activity name as it appears in host events, matched by shown and until.
     */
    static final String CAPTURE_SCREEN = "com.jallelor.sdk.core.defaults.PortraitOrientation";

    Backend backend;
    LivenessServer liveness;
    Host host;

    /** The app, with the SDK initialized with a token that the backend issued, and the camera allowed by the user. */
    @Before
    public void startStandInsAndApp() throws Exception {
        backend = Backend.start(0, System.out);
        liveness = LivenessServer.start(0, List.of());
        backend.streamTo(liveness);
        System.setProperty("oneidentity.core_url", backend.url());
        host = start(null);
        // Both callbacks are registered: init's answer is awaited just below, and liveness answers
        // come under RESULT.
        host.send("CallbackRegistry register [\"" + VerificationInitTest.RESULT + "\"]");
        host.send("CallbackRegistry register [\"" + RESULT + "\"]");
        assertTrue(VerificationInitTest.init(host, backend.issueToken()).getBoolean("success"));
        // The camera permission is requested and then granted, so the liveness screens can use the
        // camera.
        host.send("PermissionsService requestPermission [\"CAMERA\"]");
        host.send("@permission allow");
    }

    @After
    public void stopStandIns() {
        backend.stop();
        liveness.close();
    }

    /** Starts the liveness check and skips the walkthrough. */
    private void startLiveness() {
        host.send("Verification startLiveness []");
        host.send("@tap oneidentity__skip_button");
    }

    private JSONObject result() throws Exception {
        return host.awaitPage(RESULT, 20000).json().getJSONObject("param");
    }

    private boolean shown(String activity) {
        // Compares the whole "activity <name>" text, so a name that is only a prefix of another
        // does not match.
        return host.events.stream().anyMatch(e -> e.toString().equals("activity " + activity));
    }

    /** Runs the app until the activity shows. */
    private void until(String activity) {
        // Returns at once if the activity was already recorded; otherwise pumps the app for up to
        // 20 seconds until a matching activity event arrives.
        if (!shown(activity)) host.pump(20000, e -> e.toString().equals("activity " + activity));
    }

    private static String text(int id, Object... args) {
        // Formats the resource with any args; for example, liveness_error gets the streaming error
        // text inserted.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Every failure path must also leave the backend with no submit, which catches a partial
     * submit before the error.
     */
    private void assertFailure(String message) throws Exception {
        JSONObject result = result();
        assertFalse(result.getBoolean("success"));
        assertEquals(message, result.getString("message"));
        assertEquals(List.of(), backend.submits());
    }

    @Test
    public void aLiveFaceIsSubmittedAndThePageGetsTheRequestIdOfTheSubmit() throws Exception {
        host.send("Verification startLiveness []");
        // The same button id is tapped once on each of the walkthrough's three pages.
        for (int page = 0; page < 3; page++) host.send("@tap oneidentity__button_event"); // next, next, start

        JSONObject result = result();
        assertTrue(result.getBoolean("success"));
        // The responseId the page gets must be the one and only submit that the backend recorded.
        assertEquals(backend.submits(), List.of(result.getString("responseId")));
        assertTrue(host.events.toString(), shown(WalkthroughActivity.class.getName())
                && shown(LivenessActivity.class.getName()) && shown(CAPTURE_SCREEN));
        assertEquals(text(com.cyvano.snapscan.lib.R.string.toast_verification_selfie_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDarkSceneFailsToTheFailureScreenAndLeavingItEndsWithTheCancelMessage() throws Exception {
        // A camera level of 10 gives the dark scene; the retry test raises it to 128 before trying
        // again.
        host.send("@camera 10");
        startLiveness();
        until(FailureActivity.class.getName());
        // Compares only the simple class name of the topmost activity.
        assertEquals("FailureActivity", host.top().getClass().getSimpleName());
        host.send("@back");

        assertFailure(text(com.cyvano.snapscan.lib.R.string.toast_verification_selfie_canceled));
    }

    // The rules and branches that the liveness check rests on

    @Test
    public void tryingAgainOnTheFailureScreenRunsANewSessionWithANewToken() throws Exception {
        host.send("@camera 10");
        startLiveness();
        until(FailureActivity.class.getName());
        // The light is raised before the retry so the second session can pass; two answered token
        // requests show that a new token was fetched.
        host.send("@camera 128");
        host.send("@tap oneidentity__failure_retry_button");

        assertTrue(result().getBoolean("success"));
        assertEquals(2, backend.answered().stream().filter(a -> a.equals("POST /liveness/token 200")).count());
    }

    @Test
    public void backingOutOfTheCaptureScreenCancels() throws Exception {
        startLiveness();
        until(CAPTURE_SCREEN);
        host.send("@back");

        assertFailure(text(com.cyvano.snapscan.lib.R.string.toast_verification_selfie_canceled));
    }

    @Test
    public void withTheLivenessServerStoppedTheSessionEndsInTheStreamingError() throws Exception {
        // The liveness server is closed before the check starts, so the session's stream fails.
        liveness.close();
        startLiveness();

        assertFailure(text(R.string.oneidentity__liveness_error, text(R.string.oneidentity__error_streaming_error)));
    }

    @Test
    public void theAttemptsOfARefusedTokenEndTheNextCheckAtTheLimitBeforeAnyScreen() throws Exception {
        // A 429 with REQUEST_LIMIT and attempts 3 ends this check, and the recorded attempts also
        // refuse the next start.
        backend.handle("/liveness/token", (token, body) -> new Backend.Reply(429,
                "{\"errors\":[{\"errorCode\":\"REQUEST_LIMIT\"}],\"type\":\"0\",\"method\":\"0\",\"attempts\":3}"));
        startLiveness();
        assertFailure(text(R.string.oneidentity__error_liveness_attempts_limit_reached));

        // Clearing the events lets the last assertion prove that the second start opened no
        // activity at all.
        host.events.clear();
        host.send("Verification startLiveness []");
        assertFailure(text(R.string.oneidentity__error_liveness_attempts_limit_reached));
        assertTrue(host.events.toString(), host.events.stream().noneMatch(e -> e.kind.equals("activity")));
    }

    @Test
    public void aTokenErrorWithoutTokenSettingsEndsWithTheSdkMessageForItsStatus() throws Exception {
        // A 500 whose body has only a message maps to the internal error message by its status.
        backend.handle("/liveness/token", (token, body) -> new Backend.Reply(500, "{\"message\":\"down\"}"));
        startLiveness();

        assertFailure(text(R.string.oneidentity__error_internal_error));
    }

    @Test
    public void aRefusedFinalSubmitGivesTheSdkMessageForItsErrorCode() throws Exception {
        // The final submit is refused with code NOT_ENROLLED, which maps to the user-not-enrolled
        // message.
        backend.handle("/submit", (token, body) -> new Backend.Reply(400, "{\"errors\":[{\"errorCode\":\"NOT_ENROLLED\"}]}"));
        startLiveness();

        assertFailure(text(R.string.oneidentity__error_user_not_enrolled));
    }
}
