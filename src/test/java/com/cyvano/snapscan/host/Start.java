package com.cyvano.snapscan.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.util.Arrays;

import stubs.liveness.LivenessServer;

/**
 * The start command (./start [URL]): runs {@link StartSession} under Robolectric, which starts the
 * app and hands each line of standard input to it.
 */
public final class Start {
    public static void main(String[] args) {
        System.setProperty("host.session", "true");
        if (args.length > 0) System.setProperty("host.url", args[0]);
        // The liveness vendor's stand-in server; the sessions' tokens it takes come from liveness.tokens
        LivenessServer liveness = LivenessServer.start(Integer.getInteger("liveness.port", 0),
                Arrays.stream(System.getProperty("liveness.tokens", "").split(",")).filter(t -> !t.isEmpty()).toList());
        System.setProperty("liveness.url", liveness.url());
        System.out.println("liveness stand-in " + liveness.url());
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
