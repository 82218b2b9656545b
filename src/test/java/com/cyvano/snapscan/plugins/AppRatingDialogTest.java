package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.junit.Test;

public class AppRatingDialogTest extends AppTestCase {

    @Test
    public void rateOpensTheAppsPageInTheStore() {
        Host host = start(null);
        host.send("AppRatingDialog rate []");

        String shown = host.events.toString();
        assertTrue(shown, shown.contains("activity outside appmarket://details?id=com.cyvano.snapscan#Intent;"));
        assertEquals("OK", host.results().get(0).status);
    }
}
