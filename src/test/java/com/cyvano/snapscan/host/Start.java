package com.cyvano.snapscan.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (./start [URL]): runs {@link StartSession} under Robolectric, which starts the
 * app and hands each line of standard input to it.
 */
public final class Start {
    public static void main(String[] args) {
        System.setProperty("host.session", "true");
        if (args.length > 0) System.setProperty("host.url", args[0]);
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
