/*
 * Moves queued analytics between memory and the event store. The main and auth events are created
 * in memory, then saved as text rows and cleared. A load reads the first stored row into
 * pendingData and records its id; sendPendingData sends it, and flushEventIds deletes the recorded
 * rows. All state is static and shared by these calls, so load, send and flush depend on that
 * order.
 */
package com.garvolor.sdk.android.utils.events;

import android.database.Cursor;

import com.garvolor.sdk.android.analytics.AnalyticsSender;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent;
import com.garvolor.sdk.android.utils.database.EventStore;

import java.util.ArrayList;
import java.util.List;

public class PendingEvents {

    /**
     * Store row ids from the last read; readPendingData resets the list, and flushEventIds deletes
     * those rows and empties it.
     */
    private static List<Integer> pendingEventIds = new ArrayList<Integer>();

    private static String pendingData = null;
    private static AnalyticsEvent pendingMain = null;
    private static AnalyticsEvent pendingAuth = null;

    public static void sendPendingData() {
        // Sends what the last successful load left. It is not cleared afterwards, so a second call
        // resends it.
        AnalyticsSender.sendEvent(pendingData);
    }

    public static void savePendingAuth() {
        if (pendingAuth == null) {
            return;
        }

        // Without an initialised store the event is dropped rather than saved, yet it is still
        // cleared.
        if (EventStore.getInstance() != null) {
            EventStore.getInstance().insertEvent(pendingAuth.toString());
        }
        PendingEvents.clearPendingAuth();
    }

    public static void savePendingMain() {
        if (pendingMain == null) {
            return;
        }

        if (EventStore.getInstance() != null) {
            EventStore.getInstance().insertEvent(pendingMain.toString());
        }
        PendingEvents.clearPendingMain();
    }

    public static void clearPendingAuth() {
        pendingAuth = null;
    }

    public static void clearPendingMain() {
        pendingMain = null;
    }

    public static void createPendingAuth() {
        pendingAuth = new AnalyticsEvent();
    }

    public static void createPendingMain() {
        pendingMain = new AnalyticsEvent();
    }

    public static void flushEventIds() {
        for (int id: pendingEventIds) {
            EventStore.getInstance().deleteEvent(id);
        }

        pendingEventIds.clear();
    }

    public static AnalyticsEvent getPendingAuth() {
        return pendingAuth;
    }

    /**
     * Reads the first row only. Its id is recorded even when its data is empty, and both empty
     * data and a caught failure come back as "", never null.
     */
    private static String readPendingData() {
        pendingEventIds.clear();
        Cursor cursor = EventStore.getInstance().queryEvents();
        String pendingData = "";
        try {

            if (cursor.getCount() > 0) {
                pendingData = cursor.getString(1);
                pendingEventIds.add(cursor.getInt(0));
                if (!pendingData.isEmpty()) {
                    return pendingData;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null ) {
                cursor.close();
            }
        }


        return "";
    }

    public static AnalyticsEvent getPendingMain() {
        return pendingMain;
    }

    public static boolean loadPendingData() {
        String data = PendingEvents.readPendingData();
        // On an empty read the previous pendingData is kept, so callers must rely on the returned
        // flag.
        if (!data.isEmpty()) {
            pendingData = data;
            return true;
        }

        return false;
    }
}
