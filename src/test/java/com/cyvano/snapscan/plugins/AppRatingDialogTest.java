/*
 * Sends AppRatingDialog rate through Host and checks that it launches an activity outside the app
 * for the store link and answers OK, and that it answers ERROR when no activity resolves that
 * link.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppRatingDialogTest extends AppTestCase {

    @Test
    public void rateOpensTheAppsPageInTheStore() {
        Host host = start(null);
        host.send("AppRatingDialog rate []");

        String shown = host.events.toString();
        // Only the link and the start of the intent's URI suffix are matched, so any later intent
        // details do not matter.
        assertTrue(shown, shown.contains("activity outside appmarket://details?id=com.cyvano.snapscan#Intent;"));
        assertEquals("OK", host.results().get(0).status);
    }

    @Test
    public void rateAnswersAnErrorWhenTheDeviceHasNoStoreApp() {
        Host host = start(null);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing handles the store's link
        host.send("AppRatingDialog rate []");

        assertEquals("ERROR", host.results().get(0).status);
    }
}
