package com.cyvano.snapscan.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.net.BindException;
import java.util.Arrays;

import stubs.acs.AcsServer;
import stubs.backend.Backend;
import stubs.liveness.LivenessServer;

/**
 * The start command (./start [URL]): starts the stand-in servers (their URLs are printed, with a token
 * that the identity SDK's backend knows), then runs {@link StartSession} under Robolectric, which starts
 * the app and hands each line of standard input to it.
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        AcsServer acs;
        try {
            acs = AcsServer.start(Integer.getInteger("acs.port", 8931));
        } catch (BindException taken) {
            acs = AcsServer.start(0);
        }
        System.out.println("stand-in ACS " + acs.url());
        Backend backend = Backend.start(0, System.out);
        System.setProperty("oneidentity.core_url", backend.url());
        System.out.println("stand-in backend " + backend.url() + " token " + backend.givenToken());
        System.setProperty("host.session", "true");
        if (args.length > 0) System.setProperty("host.url", args[0]);
        // The liveness vendor's stand-in server: it takes the tokens that the backend issues and those in liveness.tokens
        LivenessServer liveness = LivenessServer.start(Integer.getInteger("liveness.port", 0),
                Arrays.stream(System.getProperty("liveness.tokens", "").split(",")).filter(t -> !t.isEmpty()).toList());
        backend.streamTo(liveness);
        // -Dliveness.stopped=true: the backend hands out its URL, but it is stopped at once
        if (Boolean.getBoolean("liveness.stopped")) liveness.close();
        System.out.println("stand-in liveness " + liveness.url() + (Boolean.getBoolean("liveness.stopped") ? " (stopped)" : ""));
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        acs.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
