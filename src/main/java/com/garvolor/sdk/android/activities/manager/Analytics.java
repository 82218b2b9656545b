/*
 * Keeps one process-wide analytics manager that records flow steps into two pending events, one
 * per scope, and delivers stored events with timed retries. init must run first: it stores the
 * context, opens the event store, collects device info once and immediately tries to send what is
 * pending. Until then, every entry point that checks isReady logs a warning and does nothing or
 * returns null. Step logging and parameter lookup go through PendingEvents, which holds the
 * current Main and Auth events. Sending retries through one shared Timer that scheduleRetry
 * creates and cancelRetry clears, and the public paused flag blocks both sending and scheduling.
 */
package com.garvolor.sdk.android.activities.manager;

import android.content.Context;

import com.garvolor.sdk.android.models.analytics.AnalyticsEvent;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent.EventStatus;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent.FlowStep;
import com.garvolor.sdk.android.models.analytics.AnalyticsParams;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.NetworkUtils;
import com.garvolor.sdk.android.utils.database.EventStore;
import com.garvolor.sdk.android.utils.deviceinfo.DeviceInfo;
import com.garvolor.sdk.android.utils.deviceinfo.DeviceInfoProvider;
import com.garvolor.sdk.android.utils.events.PendingEvents;
import com.garvolor.sdk.android.utils.events.SendEventsTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;

public class Analytics {
    private static final String TAG = "OneIdentity";

    private final static Analytics INSTANCE = new Analytics();
    private static DeviceInfo deviceInfo = null;
    /**
     * Set only by init, and nothing resets it after class load, so later init calls return at
     * once.
     */
    private static boolean initialized = false;
    private static Timer retryTimer = null;
    /**
     * Delay for the next retry. sendPendingEvents sets it to 60 and scheduleRetry flips it between
     * 60 and 5.
     */
    private static int retryDelaySeconds = 0;
    public static boolean paused = false;
    private Context context = null;

    private Analytics() {
        initialized = false;
    }

    public static void init(
            Context context
    ) {
        // Repeated calls are ignored, so the first context passed is the one kept.
        if (initialized) return;
        INSTANCE.context = context;
        EventStore.init(context);
        deviceInfo = DeviceInfoProvider.collectDeviceInfo(context);
        initialized = true;
        // Tries to deliver whatever loadPendingData finds, now that the store is open.
        INSTANCE.sendPendingEvents();
    }

    private static boolean isReady() {
        if (!isInitialized()) IIDLog.warn(TAG, "Analytics not initialized");
        return isInitialized();
    }

    /**
     * Formats the current moment in UTC with a literal Z suffix and millisecond precision. The
     * zone must be set because SimpleDateFormat otherwise uses the device zone.
     */
    public static String getTimestamp() {
        Date currentDate = new Date();
        String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(currentDate);
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public Analytics logEvent(
            AnalyticsScope scope,
            FlowStep step,
            EventStatus status
    ) {
        // The else binds to the inner if, so both branches run only when ready. A scope with no
        // pending event is left unchanged, and the call still returns this for chaining. The
        // step's enum name becomes the event name, and the event is saved right after.
        if (isReady())
            if (scope == AnalyticsScope.Main && PendingEvents.getPendingMain() != null) {
                PendingEvents.getPendingMain().withEventName(step.name())
                        .withEventStatus(status);
                PendingEvents.savePendingMain();
            } else if (scope == AnalyticsScope.Auth && PendingEvents.getPendingAuth() != null) {
                PendingEvents.getPendingAuth().withEventName(step.name())
                        .withEventStatus(status);
                PendingEvents.savePendingAuth();
            }
        return this;
    }

    /**
     * Returns null when not initialized or when the scope has no pending event.
     */
    public AnalyticsParams getAnalyticsParams(AnalyticsScope scope) {
        if (isReady()) {
            AnalyticsEvent event;
            if (scope == AnalyticsScope.Main && PendingEvents.getPendingMain() != null)
                event = PendingEvents.getPendingMain();
            else if (scope == AnalyticsScope.Auth && PendingEvents.getPendingAuth() != null)
                event = PendingEvents.getPendingAuth();
            else return null;
            return event.getParams();
        }
        return null;
    }

    /**
     * Wi-Fi is checked first, so it wins when both links are up. A mobile link yields the mobile
     * label, a colon and the operator name. Reads the stored context, so it needs init.
     */
    public String getNetworkType() {
        String networkType = NetworkUtils.NetworkType.UNKNOWN.getLabel();
        if (NetworkUtils.isWifiConnected(context)) {
            networkType = NetworkUtils.NetworkType.WIFI.getLabel();
        } else if (NetworkUtils.isMobileConnected(context)) {
            networkType = NetworkUtils.NetworkType.MOBILE.getLabel() + ": " +
                    NetworkUtils.getOperatorName(context);
        }
        IIDLog.debug(TAG, "Network type: " + networkType);
        return networkType;
    }

    public void createPending(AnalyticsScope scope) {
        if (isReady())
            if (scope == AnalyticsScope.Main) PendingEvents.createPendingMain();
            else if (scope == AnalyticsScope.Auth) PendingEvents.createPendingAuth();
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void sendPendingEvents() {
        if (isReady() && !paused) {
            // Each send attempt resets the delay to 60, so the next scheduleRetry starts with the
            // short 5 second wait.
            retryDelaySeconds = 60;
            if (PendingEvents.loadPendingData()) PendingEvents.sendPendingData();
            else {
                IIDLog.info(TAG, "Analytics: No events");
                // Nothing is left to send, so any scheduled retry is dropped.
                cancelRetry();
            }
        }
    }

    public void scheduleRetry() {
        // Only one timer exists at a time, and while retryTimer is set further calls do nothing
        // until cancelRetry clears it. Trace: after sendPendingEvents the delay is 60, so the
        // first retry waits 5 seconds. If sendPendingEvents never ran, the delay is 0, neither
        // branch applies and the task is scheduled with no wait.
        if (isReady() & !paused && retryTimer == null) {
            // Alternate between the long and the short retry delay
            if (retryDelaySeconds == 60) retryDelaySeconds = 5;
            else if (retryDelaySeconds == 5) retryDelaySeconds = 60;
            IIDLog.info(TAG, "Analytics: Trying in " + retryDelaySeconds + " seconds");
            retryTimer = new Timer();
            retryTimer.schedule(new SendEventsTask(), retryDelaySeconds * 1000L);
        }
    }

    public void cancelRetry() {
        if (retryTimer != null) {
            retryTimer.cancel();
            // cancel stops the timer thread and drops its task. Setting the field to null lets
            // scheduleRetry create a fresh timer.
            retryTimer.purge();
            retryTimer = null;
        }
    }

    public void onForeground() {
        // Unlike sendPendingEvents, this skips the isReady and paused checks and leaves the retry
        // delay as it is.
        if (PendingEvents.loadPendingData()) PendingEvents.sendPendingData();
        else cancelRetry();
    }

    public enum AnalyticsScope {
        Main,
        Auth,
    }
}
