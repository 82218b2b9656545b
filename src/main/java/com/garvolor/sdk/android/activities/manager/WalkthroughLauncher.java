/*
 * Opens the walkthrough screen and sends its outcome to a WalkthroughListener in one of two ways.
 * The Activity overload starts it for a result and clears WalkthroughActivity.stepCallback, so the
 * caller's onActivityResult must pass the result to handleActivityResult; the Context overload
 * stores the listener in stepCallback instead. Both reset the shared static mode and
 * resultReceived before launching.
 */
package com.garvolor.sdk.android.activities.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvolor.sdk.android.activities.walkthrough.WalkthroughActivity;

public class WalkthroughLauncher {
    public enum WalkthroughMode {
        NONE,
        SCAN,
        LIVENESS
    }

    public interface WalkthroughListener {
        void onCancelled();

        void onContinue();

        void onRetry();
    }

    /**
     * Request code for the result-based start, plus the result codes that handleActivityResult
     * maps to listener calls.
     */
    public static int REQUEST_WALKTHROUGH = 6000;
    public static int RESULT_CANCELLED = 6001;
    public static int RESULT_RETRY = 6002;
    public static int RESULT_CONTINUE = 6003;

    public static WalkthroughMode mode = WalkthroughMode.NONE;
    public static boolean resultReceived = false;

    public static void startWalkthrough(Activity activity, WalkthroughMode mode) {
        WalkthroughActivity.stepCallback = null;
        WalkthroughLauncher.mode = mode;
        WalkthroughLauncher.resultReceived = false;
        Intent intent = new Intent(activity, WalkthroughActivity.class);
        activity.startActivityForResult(intent, REQUEST_WALKTHROUGH);
    }

    public static void startWalkthrough(Context context, WalkthroughMode mode,
                                        WalkthroughListener listener) {
        WalkthroughActivity.stepCallback = listener;
        WalkthroughLauncher.mode = mode;
        WalkthroughLauncher.resultReceived = false;
        Intent intent = new Intent(context, WalkthroughActivity.class);
        context.startActivity(intent);
    }

    /**
     * Other request codes are ignored; result codes that match none of the three are copied onto
     * the calling activity's result, and that activity then finishes.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode,
                                            Intent data,
                                            WalkthroughListener listener) {
        if (requestCode == REQUEST_WALKTHROUGH) {
            if (resultCode == RESULT_CANCELLED) {
                listener.onCancelled();
            } else if (resultCode == RESULT_RETRY) {
                listener.onRetry();
            } else if (resultCode == RESULT_CONTINUE) {
                listener.onContinue();
            } else {
                activity.setResult(resultCode, data);
                activity.finish();
            }
        }
    }
}
