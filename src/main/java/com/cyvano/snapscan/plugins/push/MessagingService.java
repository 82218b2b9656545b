package com.cyvano.snapscan.plugins.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvano.snapscan.SnapScanApp;
import com.cyvano.snapscan.lib.R;
import com.cyvano.util.Log;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM token refreshes and messages and passes them on to the PushService singleton.
 */
public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = MessagingService.class.getSimpleName();

    private static final String CHANNEL_ID = "snapscan_push";

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Token refreshed");
        // This runs whether or not an activity is attached. PushService either forwards the token
        // now or flags it for the next resume.
        PushService.getInstance().onTokenRefresh(getApplicationContext(), token);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // There are two types of messages data messages and notification messages. Data messages are handled
        // here in onMessageReceived whether the app is in the foreground or background. Notification messages
        // are only received here in onMessageReceived when the app is in the foreground. When the app is in the
        // background an automatically generated notification is displayed. When the user taps on the notification
        // they are returned to the app. Messages containing both notification and data payloads are treated as
        // notification messages.
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only the body is shown in the notification.
            sendNotification(remoteMessage.getNotification().getBody());
        }

        Log.v(TAG, "Received Message size: " + remoteMessage.getData().size());

        // Data carrying click_action is not forwarded to JS, and an empty data map is skipped as
        // well.
        if (remoteMessage.getData().size() > 0 && !remoteMessage.getData().containsKey("click_action")) {
            PushService.getInstance().receivePushData(remoteMessage.getData());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {

        Class snapScanClass = ((SnapScanApp) getApplication()).getSnapScanClass();

        // FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE is required on newer Android
        // versions. CLEAR_TOP removes activities stacked above an existing instance of the app's
        // activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            this, 0,
            new Intent(this, snapScanClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder  = new NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // When the service lookup returns null, the notification is skipped without a log.
        if(notificationManager!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // A fixed id means each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(R.integer.fcm_push_notification_id, notificationBuilder.build());
        }
    }
}
