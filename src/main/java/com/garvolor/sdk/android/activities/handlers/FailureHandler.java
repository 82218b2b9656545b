package com.garvolor.sdk.android.activities.handlers;

import android.app.Activity;
import android.content.Intent;

import com.garvolor.sdk.android.DocumentScanner;

/**
 * State lives in static fields, so each start() overwrites the values used by the next
 * FailureActivity.
 */
public class FailureHandler {
    /**
     * -1 is the value until start() stores a string resource.
     */
    public static int messageRes = -1;
    public static String message;
    public static FailureType failureType;
    public static boolean hasMessageRes;

    public static void onActivityResult(Activity parent, int requestCode, int resultCode, Intent data, Callback callback) {
        // 5000 is the request code used by start(); results for other request codes are ignored.
        if (requestCode == 5000) {
            if (resultCode == 5001) // try again
            {
                callback.onRetry();
                return;
            }

            // this is the cancelled case here...
            if (resultCode == DocumentScanner.RESULT_CANCELED) {
                // send a onCancelled call back
                callback.onCancelled();
                return;
            }

            // if it is result ok or some other custom thing, then the parent activity
            // simply forwards all this info to the upper level Activity.
            parent.setResult(resultCode, data);
            parent.finish();
        }
    }

    public static void start(Activity activity, FailureType failureType, int stringRes) {
        Intent startIntent = new Intent(activity, FailureActivity.class);
        FailureHandler.messageRes = stringRes;
        FailureHandler.failureType = failureType;

        // Set because start() always receives a string resource id.
        hasMessageRes = true;

        activity.startActivityForResult(startIntent, 5000);
    }

    public enum FailureType {
        Scan,
        Liveness,
    }

    public interface Callback {
        void onRetry();

        void onCancelled();
    }
}
