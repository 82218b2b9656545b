/*
 * Runs identity liveness sessions to their final state and checks which state each one ends in.
 * Before each test, a new liveness server is started with one session token and the application is
 * granted the camera permission; after each test, that server is closed. run() creates a session,
 * collects its states into a list, starts it, and pumps the host until the last state is final or
 * 20 seconds pass. One test feeds a camera command and expects a TOO_DARK Failure. The other uses
 * a token the server was not given and expects an Error, after the capture screen has opened and
 * finished.
 */
package com.jallelor.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;
import com.jallelor.sdk.api.exception.JalleLorException;
import com.jallelor.sdk.api.exception.ServerException;
import com.jallelor.sdk.core.state3.FailureReason;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import stubs.liveness.LivenessServer;

/**
 * A liveness session, as the identity SDK runs one: created, started, followed to its final state.
 * (A live face, a cancel and a server that is down run through the plugin in VerificationLivenessTest.)
 */
public class JalleLorTest extends AppTestCase {
    /**
     * The capture screen's fully qualified class name, matched against the text of the host's
     * events.
     */
    private static final String CAPTURE_SCREEN = "com.jallelor.sdk.core.defaults.PortraitOrientation";
    private LivenessServer server;
    private Host host;

    @Before
    public void startUp() {
        // "session-token" is the only token given here, and anUnknownTokenIsRefused depends on any
        // other token being refused.
        server = LivenessServer.start(0, List.of("session-token"));
        host = start(null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        // Runs after every test, because startUp starts a new server for each one.
        server.close();
    }

    /** Runs a session to its final state and returns the states it went through. */
    private List<JalleLor.State> run(String url, String token) {
        JalleLor.Session session = JalleLor.INSTANCE.createSession(RuntimeEnvironment.getApplication(), url, token, new JalleLor.Options());
        // A copy-on-write list, so the polling loop can read the list while the collector adds
        // states to it.
        List<JalleLor.State> states = new CopyOnWriteArrayList<>();
        // The collector appends every state in order. The continuation ignores how the collection
        // ends, so only the states reach the list.
        session.getState().collect((state, c) -> {
            states.add(state);
            return Unit.INSTANCE;
        }, new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object o) {
            }
        });
        session.start();
        long end = System.currentTimeMillis() + 20_000;
        while (!last(states).isFinal() && System.currentTimeMillis() < end) host.pump(50, e -> false);
        host.settle();
        assertTrue("the session ended: " + states, last(states).isFinal());
        return states;
    }

    private static JalleLor.State last(List<JalleLor.State> states) {
        // Throws on an empty list; run() always calls it on a list it expects to hold states.
        return states.get(states.size() - 1);
    }

    private boolean captureScreenShownAndClosed() {
        // Checks only that both events exist, not their order or how many times they occur.
        return host.events.stream().anyMatch(e -> e.toString().equals("activity " + CAPTURE_SCREEN))
                && host.events.stream().anyMatch(e -> e.toString().startsWith("activity finished " + CAPTURE_SCREEN));
    }

    @Test
    public void aDarkSceneFailsWithItsReason() {
        host.send("@camera 10");
        JalleLor.State end = last(run(server.url(), "session-token"));
        assertTrue(String.valueOf(end), end instanceof JalleLor.State.Failure);
        JalleLor.FailureResult result = ((JalleLor.State.Failure) end).getFailureResult();
        assertEquals(FailureReason.TOO_DARK, result.getReason());
        // The reason and its feedback code are both checked, so changing either one breaks this
        // test.
        assertEquals("too_dark", result.getReason().getFeedbackCode());
    }

    @Test
    public void anUnknownTokenIsRefused() {
        JalleLor.State end = last(run(server.url(), "someone-elses-token"));
        assertTrue(String.valueOf(end), end instanceof JalleLor.State.Error);
        JalleLorException e = ((JalleLor.State.Error) end).getException();
        // The message must match this exact text, not just contain it.
        assertTrue(String.valueOf(e), e instanceof ServerException && e.getMessage().equals("Unknown session token"));
        // A refused token still opens and then finishes the capture screen before the session ends
        // in Error.
        assertTrue(host.events.toString(), captureScreenShownAndClosed());
    }
}
