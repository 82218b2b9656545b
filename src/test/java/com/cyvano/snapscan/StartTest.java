/*
 * Checks start-up under Robolectric: the application class is App, config and app-wide services
 * are set up, the activity's WebView loads the start page, and a callback registration answers OK.
 */
package com.cyvano.snapscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cyvano.snapscan.config.Config;
import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

    @Test
    public void appReadsItsConfigAndTheActivityLoadsTheStartPage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals("00000000000000000000000000000002", Config.getBugsnagApiKey());

        Host host = start(null);
        assertEquals("snapscan-placeholder", FirebaseApp.getInstance().getOptions().getProjectId());
        // The WebView is found by view id 100, and its Robolectric shadow reports the last URL
        // loaded into it.
        WebView webView = host.activity().findViewById(100);
        assertEquals("https://localhost/index.html", shadowOf(webView).getLastLoadedUrl());

        // Registering launchUrl with no link pending still yields an OK result.
        host.send("CallbackRegistry register [\"launchUrl\"]");
        assertEquals("OK", host.results().get(0).status);
    }
}
