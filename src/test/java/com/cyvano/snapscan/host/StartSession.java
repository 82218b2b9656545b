package com.cyvano.snapscan.host;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The session behind the start command: the app starts under Robolectric, then each line of
 * standard input goes to {@link Host#send}. While it waits for input, the app keeps running.
 * It runs only from {@link Start} (it needs the host.session property), not among the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {
    private static final String EOF = "\u0000eof";

    @Test
    public void run() throws InterruptedException {
        Assume.assumeTrue(System.getProperty("host.url") != null || Boolean.getBoolean("host.session"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        String url = System.getProperty("host.url");
        Host host = Host.start(url == null || url.isEmpty() ? null : url, System.out);
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                host.pump(1, e -> false);
            } else if (line.equals(EOF)) {
                host.pump(Long.getLong("host.linger", 1500), e -> false);
                return;
            } else {
                host.send(line);
            }
        }
    }
}
