package com.cyvano.snapscan.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.backend.Backend;

/**
 * The start command (./start [URL]): runs {@link StartSession} under Robolectric, which starts the
 * app and hands each line of standard input to it. The identity SDK's backend stand-in starts first;
 * its URL and a token it knows are printed.
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start(0, System.out);
        System.setProperty("oneidentity.core_url", backend.url());
        System.out.println("backend " + backend.url() + " token " + backend.givenToken());
        System.setProperty("host.session", "true");
        if (args.length > 0) System.setProperty("host.url", args[0]);
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
