/*
 * Maps the app's permission groups to Android manifest permissions, and checks them, explains them
 * or sends the user to settings for them. Type carries the manifest strings for each group.
 * hasPermission and shouldExplainPermissionRequest loop over those strings, while the settings
 * helpers open the app's system details page either directly or after a confirm dialog. The
 * REQUEST_ constants are request codes that callers use when requesting permissions and matching
 * results.
 */
package com.cyvano.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvano.snapscan.lib.R;

import java.util.Arrays;

public class PermissionsHelper {

    public final static int REQUEST_CAMERA = 1;
    public final static int REQUEST_CONTACTS = 2;
    public final static int REQUEST_CONTACTS_FOR_ADDRESS = 3;
    public final static int REQUEST_GEOBROKER_LOCATION = 4;
    public final static int REQUEST_GEOBROKER_WATCH = 5;
    public final static int REQUEST_STORAGE = 6;
    /**
     * Hex 0x111, that is 273, kept apart from the small sequential codes above.
     */
    public final static int GENERIC_REQUEST_FROM_SERVICE = 0x111;

    public enum Type {
        PHONE(Manifest.permission.READ_PHONE_STATE),
        LOCATION(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }),
        CAMERA(Manifest.permission.CAMERA),
        STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        CONTACTS(Manifest.permission.READ_CONTACTS);

        /**
         * Cached once because values() returns a fresh array on each call.
         */
        private static final Type[] copyOfValues = values();
        public final String[] manifestPermissions;

        Type(String permission) {
            this.manifestPermissions = new String[] { permission };
        }

        Type(String[] permissionList) {
            this.manifestPermissions = permissionList;
        }

        @Override
        public String toString() {
            // Example: LOCATION prints "LOCATION : android.permission.ACCESS_COARSE_LOCATION".
            return String.format("%s : %s", this.name(), TextUtils.join(", ", manifestPermissions));
        }

        /**
         * Matches the enum constant name exactly and case-sensitively, for example "CAMERA"; an
         * unknown name throws.
         */
        public static Type fromShorthandName(String shorthand) {
            for (Type val : copyOfValues) {
                if (val.name().equals(shorthand)) {
                    return val;
                }
            }
            throw new IllegalArgumentException(String.format("No Type for %s found", shorthand));
        }

        /**
         * Returns the first Type, in declaration order, whose list contains the given manifest
         * permission.
         */
        public static Type fromManifestName(String manifestToString) {
            for (Type val : copyOfValues) {
                if (Arrays.asList(val.manifestPermissions).contains(manifestToString)) {
                    return val;
                }
            }
            throw new IllegalArgumentException(String.format("No Type for %s found", manifestToString));
        }

    }

    public static boolean hasPermission(Context context, Type permissionType) {
        // Every listed permission must be granted; a single denial returns false, and an empty
        // list would return true.
        for (int i = 0; i < permissionType.manifestPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissionType.manifestPermissions[i])
                    == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldExplainPermissionRequest(Activity activity, Type permissionType) {
        for (int i = 0; i < permissionType.manifestPermissions.length; i++) {
            // True only if the system advises a rationale for each listed permission; the first
            // false ends the check.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionType.manifestPermissions[i])) {
                return false;
            }
        }
        return true;
    }

    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Needed so the settings screen can be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPermissionSettingsDialog(Context context, String customText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (customText == null) {
            // A null text falls back to the default description string resource.
            customText = context.getString(R.string.dialog_open_settings_default_desc);
        }
        builder.setTitle(context.getString(R.string.dialog_open_settings_title));
        builder.setMessage(customText);
        builder.setPositiveButton("Settings", new OnSettingsClickDialogListener(context));
        builder.setNegativeButton("No", null);
        AlertDialog alertDialog = builder.create();
        // The context must be able to host a dialog, such as an Activity; "No" only dismisses it.
        alertDialog.show();
    }

    private static class OnSettingsClickDialogListener implements DialogInterface.OnClickListener {

        /**
         * Kept for as long as the dialog holds this listener.
         */
        private Context mContext;

        public OnSettingsClickDialogListener(Context c) {
            mContext = c;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            openPermissionSettings(mContext);
        }

    }

    public static boolean usingSupportedSdk() {
        return true;
    }
}
