/*
 * Simulates push events against the app. A new token and a data message reach the registered page
 * callbacks. A notification is posted with a content intent that opens the SnapScan activity, and
 * neither it nor data carrying a click action produces a page call. A token refreshed while no
 * activity is open is asked for again when the next host starts, which on this device ends in a
 * not-available error.
 */
package com.cyvano.snapscan.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cyvano.snapscan.SnapScan;
import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestCase {

    @Test
    public void aNewTokenAndADataMessageReachTheResumedPage() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"receivePushToken\"]");
        host.send("CallbackRegistry register [\"receivePushData\"]");
        host.send("PushTokenManager getPushToken []");
        // Results 0 and 1 are the two registrations; the token request answers with an error
        // message and a null token.
        assertEquals("[\"Google Play Services not available.\",null]", host.results().get(2).text);

        host.send("@push token fcm-token-1");
        // A token pushed after startup reaches the page without a new getPushToken call.
        assertEquals("fcm-token-1", host.awaitPage("receivePushToken", 5000).json().getJSONObject("param").getString("pushToken"));
        host.send("@push data {\"offer\":\"42\"}");
        JSONObject data = host.awaitPage("receivePushData", 5000).json().getJSONObject("param").getJSONObject("pushData");
        assertEquals("42", data.getString("offer"));
    }

    @Test
    public void aNotificationIsPostedToOpenTheAppAndDataWithAClickActionStaysFromThePage() {
        Host host = start(null);
        host.send("CallbackRegistry register [\"receivePushData\"]");
        host.send("@push notification Your card was charged");
        host.send("@push data {\"click_action\":\"https://example.test/offer\",\"offer\":\"42\"}");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow lists the notifications the app posted; the first one comes from
        // the notification push.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your card was charged", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SnapScan.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(host.events.stream().anyMatch(e -> e.kind.equals("page")));
    }

    @Test
    public void aTokenRefreshedWithNoActivityIsAskedForAgainAtTheNextResume() throws Exception {
        Host host = start(null);
        // Closing the host leaves no activity, so the token pushed next has no page to reach.
        host.close();
        host.send("@push token fcm-token-2");

        host = start(null);
        // On the second start the registered page receives an error message rather than the token
        // pushed while closed.
        host.send("CallbackRegistry register [\"receivePushToken\"]");
        // Firebase asks Play services for the token, which this device lacks
        assertEquals("Push token not available yet.", host.awaitPage("receivePushToken", 20000).json().getJSONObject("param").getString("error"));
    }
}
