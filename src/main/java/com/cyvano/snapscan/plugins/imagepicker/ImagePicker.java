/*
 * Runs as a Cordova plugin that lets the user pick an image, either a new photo from
 * SelfieCameraActivity or one from the gallery. The "startImageSelection" action shows a bottom
 * sheet and acknowledges the call at once, so the image comes back later through a separate
 * receiveImage JavaScript callback. The sheet calls onCameraSelected or onGallerySelected, which
 * check the needed runtime permission or request it; the request then resumes in
 * onRequestPermissionResult. Gallery picks go through a chooser and then a square uCrop step,
 * while camera shots arrive already cropped. onActivityResult turns the final URI into Base64 JPEG
 * for JavaScript, or sends null on cancel, denial or failure.
 */
package com.cyvano.snapscan.plugins.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.bugsnag.android.Bugsnag;
import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.lib.R;
import com.cyvano.snapscan.plugins.Plugin;
import com.cyvano.util.Log;
import com.cyvano.util.PermissionsHelper;
import com.yalantis.ucrop.UCrop;

import java.io.FileNotFoundException;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class ImagePicker extends Plugin implements ImagePickerOptionSelections
{
    /**
     * The only action handled here; for any other action execute returns false, which Cordova
     * reports to JavaScript as an invalid action.
     */
    private static final String START_SELECTION_ACTION = "startImageSelection";

    /**
     * Activity request codes, which must stay distinct. Permission requests use their own codes,
     * PermissionsHelper.REQUEST_CAMERA and PermissionsHelper.REQUEST_STORAGE, which are matched in
     * onRequestPermissionResult.
     */
    private static final int REQUEST_CAMERA       = 2;
    private static final int REQUEST_GALLERY      = 3;
    private static final int REQUEST_CROP_GALLERY = 4;

    private static final String TAG = ImagePicker.class.getSimpleName();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException
    {
        // success() is sent before the user chooses anything, so the JavaScript side must wait for
        // the later receiveImage callback to get the image.
        if (START_SELECTION_ACTION.equals(action))
        {
            showBottomSheet();
            callbackContext.success();

            return true;
        }

        return false;
    }

    public void showBottomSheet()
    {
        // The dialog is built and shown on the UI thread because Cordova does not call execute on
        // it.
        cordova.getActivity().runOnUiThread(() -> new ImagePickerDialog(cordova.getActivity(), ImagePicker.this).show());
    }

    @Override
    public void onGallerySelected()
    {
        openGallery();
    }

    @Override
    public void onCameraSelected()
    {
        takeSelfie();
    }

    private void takeSelfie()
    {
        // When the permission is missing, the flow continues in onRequestPermissionResult under
        // PermissionsHelper.REQUEST_CAMERA.
        if (hasPermission(PermissionsHelper.Type.CAMERA))
        {
            takeSelfieWithPermission();
        }
        else
        {
            requestPermission(PermissionsHelper.REQUEST_CAMERA, PermissionsHelper.Type.CAMERA);
        }
    }

    private void openGallery()
    {
        // On API 29 and up the gallery opens without a storage permission check. On 28 and below
        // the permission is asked first, with PermissionsHelper.REQUEST_STORAGE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            openGalleryWithPermission();
        }
        else
        {
            if (hasPermission(PermissionsHelper.Type.STORAGE))
            {
                openGalleryWithPermission();
            }
            else
            {
                requestPermission(PermissionsHelper.REQUEST_STORAGE, PermissionsHelper.Type.STORAGE);
            }
        }
    }

    private void openGalleryWithPermission()
    {
        // The picker is launched from Cordova's thread pool, and its result returns to
        // onActivityResult under REQUEST_GALLERY.
        cordova.getThreadPool().execute(() ->
        {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            cordova.startActivityForResult(this, Intent.createChooser(photoPickerIntent,
                "Select image"), REQUEST_GALLERY);
        });
    }

    private void takeSelfieWithPermission()
    {
        cordova.getThreadPool().execute(() ->
        {
            Intent selfieIntent = new Intent(cordova.getActivity(), SelfieCameraActivity.class);
            // The activity crops the photo itself, so the data URI in its result already points at
            // the cropped file.
            cordova.startActivityForResult(this, selfieIntent, REQUEST_CAMERA);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Any result other than RESULT_OK, whether a user cancel from any step or RESULT_ERROR
        // from uCrop (raised directly or passed on by SelfieCameraActivity), resolves the
        // JavaScript side with null.
        if (resultCode != Activity.RESULT_OK)
        {
            if (resultCode == UCrop.RESULT_ERROR)
            {
                Bugsnag.notify(UCrop.getError(intent));
            }

            sendJavascriptCallback(JsMethodBuilder.receiveImage(null));
        }
        else
        {
            switch (requestCode)
            {
                case REQUEST_GALLERY:
                    // On this branch the user sees only a toast, and no receiveImage call is sent
                    // to JavaScript.
                    if (intent != null && intent.getData() != null)
                    {
                        // Gallery images are cropped to a square first, and the crop result comes
                        // back under REQUEST_CROP_GALLERY.
                        UCrop uCrop = ImageUtil.buildUCrop(intent.getData(), cordova.getActivity());
                        Intent uCropIntent = uCrop.getIntent(cordova.getActivity());
                        cordova.startActivityForResult(this, uCropIntent, REQUEST_CROP_GALLERY);
                    }
                    else
                    {
                        Toast.makeText(cordova.getActivity(),
                            "Could not retrieve image", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_CAMERA:
                    // SelfieCameraActivity puts the cropped file's URI in the result data.
                    sendUriAsCallback(intent.getData());
                    break;
                case REQUEST_CROP_GALLERY:
                    sendUriAsCallback(ImageUtil.getUriFromUCropIntent(intent));
                    break;
                default:
                    Log.e(TAG, "Unhandled request code: " + requestCode);
                    break;
            }
        }
    }

    /**
     * Decodes the image at the URI, re-encodes it as Base64 JPEG and passes it to receiveImage.
     * Only FileNotFoundException from opening the URI is caught, and it leads to a null image;
     * other exceptions propagate.
     */
    private void sendUriAsCallback(Uri uri)
    {
        try
        {
            Bitmap bitmap = ImageUtil.getBitmapFromUri(uri, cordova.getActivity());
            String encodedImage = ImageUtil.convertBitmapToBase64(bitmap);

            sendJavascriptCallback(JsMethodBuilder.receiveImage(encodedImage));
        } catch (FileNotFoundException e)
        {
            Bugsnag.notify(e);
            Log.e(TAG, "Bitmap exception: " + e.toString());
            sendJavascriptCallback(JsMethodBuilder.receiveImage(null));
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException
    {
        // The superclass handler runs first, before the grant results are examined.
        super.onRequestPermissionResult(requestCode, permissions, grantResults);

        // An empty result array, as when the request was interrupted, returns without sending any
        // callback.
        if (grantResults.length == 0)
        {
            return;
        }

        switch (requestCode)
        {
            case PermissionsHelper.REQUEST_CAMERA:
                // Only the first grant result is checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    takeSelfieWithPermission();
                }
                else
                {
                    // When PermissionsHelper reports no explanation should be shown, a dialog
                    // offering the app settings is opened; either way JavaScript gets null.
                    if (!PermissionsHelper.shouldExplainPermissionRequest(cordova.getActivity(), PermissionsHelper.Type.CAMERA))
                    {
                        PermissionsHelper.openPermissionSettingsDialog(cordova.getActivity(), cordova.getActivity().getString(R.string.dialog_open_settings_selfie_desc));
                    }
                    sendJavascriptCallback(JsMethodBuilder.receiveImage(null));
                }
                break;

            case PermissionsHelper.REQUEST_STORAGE:
                // Mirrors the camera case, but for the storage permission that openGallery
                // requests only on API 28 and below.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    openGalleryWithPermission();
                }
                else
                {
                    if (!PermissionsHelper.shouldExplainPermissionRequest(cordova.getActivity(), PermissionsHelper.Type.STORAGE))
                    {
                        PermissionsHelper.openPermissionSettingsDialog(cordova.getActivity(), cordova.getActivity().getString(R.string.dialog_open_settings_gallery_desc));
                    }
                    sendJavascriptCallback(JsMethodBuilder.receiveImage(null));
                }
                break;
        }
    }
}
