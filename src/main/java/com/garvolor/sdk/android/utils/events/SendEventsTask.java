/*
 * Timer job that sends the first stored event when one exists and otherwise cancels retries;
 * exceptions are logged so they do not end the timer's thread.
 */
package com.garvolor.sdk.android.utils.events;

import com.garvolor.sdk.android.activities.manager.Analytics;
import com.garvolor.sdk.android.utils.IIDLog;

import java.util.TimerTask;

public class SendEventsTask extends TimerTask {
    public SendEventsTask() {

    }

    @Override
    public void run() {
        try {

            if (PendingEvents.loadPendingData()) {
                PendingEvents.sendPendingData();
            } else {
                Analytics.getInstance().cancelRetry();
            }
        } catch (Exception e) {
            IIDLog.error("OneIdentity", "Failed to send event", e);
        }

    }
}
