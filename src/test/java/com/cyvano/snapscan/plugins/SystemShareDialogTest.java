/*
 * Sends a share command with text and subject and checks two things. A chooser intent titled Share
 * with... wrapping a plain-text SEND intent must have been started, and the command result must be
 * OK.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.junit.Test;

public class SystemShareDialogTest extends AppTestCase {

    @Test
    public void sendOffersTheTextToTheSystemsShareChooser() {
        Host host = start(null);
        host.send("SystemShareDialog send [{\"text\":\"See this\",\"subject\":\"Offer\"}]");

        String shown = host.events.toString();
        // The expected text is the intent's URI form, so spaces appear as %20 and the launch flags
        // in hex.
        assertTrue(shown, shown.contains("action=android.intent.action.CHOOSER;S.android.intent.extra.TITLE=Share%20with...;end for "
                + "#Intent;action=android.intent.action.SEND;type=text/plain;launchFlags=0x200000;"
                + "S.android.intent.extra.SUBJECT=Offer;S.android.intent.extra.TEXT=See%20this;end"));
        assertEquals("OK", host.results().get(host.results().size() - 1).status);
    }
}
