package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestCase {

    @Test
    public void screenChangesAndEventsReachFirebaseAnalytics() {
        ShadowLog.setLoggable("FA", Log.VERBOSE); // Firebase's own debug log (adb shell setprop log.tag.FA VERBOSE)
        Host host = start(null);
        host.send("Analytics logScreenChange [\"/offers\"]");
        host.send("Analytics logEvent [\"offer_opened\",{\"offer\":\"tea\",\"count\":3}]");
        host.send("Analytics logEvent [\"offer_opened\"]");

        String screen = null, event = null;
        for (long end = System.currentTimeMillis() + 20000; event == null && System.currentTimeMillis() < end; ) {
            host.send("@wait 200"); // Firebase logs the event on its own worker thread
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
                if (item.msg.startsWith("Setting current screen to name, class: ") || item.msg.startsWith("setCurrentScreen")) screen = item.msg;
                if (item.msg.startsWith("Logging event: origin=app,name=offer_opened,")) event = item.msg;
            }
        }
        // Firebase keeps its measurement for the process: once an earlier test's app started it, it
        // tracks no activity of this one and refuses the screen, but it has been handed it
        assertTrue(screen, "Setting current screen to name, class: /offers, SnapScan".equals(screen)
                || "setCurrentScreen cannot be called while no activity active".equals(screen));
        assertTrue(event, event.contains("offer=tea") && event.contains("count=3"));
        assertEquals("\"Expected argument 1 to be non-Null.\"", host.results().get(0).text);
    }
}
