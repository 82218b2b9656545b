package com.microblink.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the document-recognition SDK (no registry serves it): asks for the camera permission
 * that its recognizer view needs. The request code is 69, which the screens check in their answer.
 */
public class CameraPermissionManager {
    private final Activity activity;

    public CameraPermissionManager(Activity activity) {
        this.activity = activity;
    }

    public boolean hasCameraPermission() {
        return activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void askForCameraPermission() {
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 69);
    }

    /** A plain overlay: a button that asks for the permission. */
    public View getAskPermissionOverlay() {
        Button ask = new Button(activity);
        ask.setText("Allow the camera");
        ask.setOnClickListener(v -> askForCameraPermission());
        return ask;
    }

    /** The screens handle the answer themselves; the manager keeps no state of it. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
