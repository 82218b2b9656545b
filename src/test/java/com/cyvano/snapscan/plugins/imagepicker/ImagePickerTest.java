/*
 * Runs the image picker through its gallery and camera paths. The picked or taken photo goes
 * through the uCrop screen, and receiveImage gets it as a square, base64-encoded JPEG. A cancelled
 * gallery pick, a file that does not exist and a cancelled camera each still call the page, but
 * without an image.
 */
package com.cyvano.snapscan.plugins.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class ImagePickerTest extends AppTestCase {

    /** A photo in the device's pictures, where the gallery finds it. */
    private static Uri galleryPhoto(int color) throws Exception {
        // Writes a solid 800 by 600 image in one colour at JPEG quality 95, so any crop's centre
        // pixel shows that colour; the file URI is what the gallery result hands the picker.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "photo.jpg");
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap image(Host host) throws Exception {
        JSONObject param = host.awaitPage("receiveImage", 5000).json().getJSONObject("param");
        // The image arrives as base64 without line breaks; its first two bytes must be the JPEG
        // start marker FF D8 before it is decoded.
        byte[] jpeg = Base64.decode(param.getString("image"), Base64.NO_WRAP);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void aGalleryPhotoIsCroppedAndReachesThePage() throws Exception {
        // Green 160 with red 0 gives a colour the centre check below can still tell apart after
        // JPEG rounding.
        Uri photo = galleryPhoto(Color.rgb(0, 160, 80));
        Host host = start(null);
        host.send("CallbackRegistry register [\"receiveImage\"]");
        host.send("ImagePicker startImageSelection []");
        host.send("@tap ip_gallery");
        host.send("@result ok " + photo);
        // After the gallery result the crop screen is on top, and tapping its crop action sends
        // the result to the page.
        assertTrue(host.top() instanceof UCropActivity);
        host.send("@tap menu_crop");

        Bitmap cropped = image(host);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // The 800 by 600 photo comes back square and no wider than 500 pixels.
        assertTrue(cropped.getWidth() <= 500);
        int center = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        // The tolerance of 8 covers two JPEG encodings: once when the photo was written, once in
        // the result.
        assertEquals(160, Color.green(center), 8);
        assertEquals(0, Color.red(center), 8);
    }

    @Test
    public void aCameraPhotoIsCroppedAndReachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Host host = start(null);
        host.send("CallbackRegistry register [\"receiveImage\"]");
        host.send("ImagePicker startImageSelection []");
        host.send("@tap ip_camera");
        assertTrue(host.top() instanceof SelfieCameraActivity);
        // The camera is switched before the shot, then the selfie goes through the same crop step.
        host.send("@tap switchCamera");
        host.send("@tap takeSelfie");
        host.send("@tap menu_crop");

        Bitmap cropped = image(host);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void aCancelAFailedCropAndADeniedCameraSendNoImage() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"receiveImage\"]");
        host.send("ImagePicker startImageSelection []");
        host.send("@tap ip_gallery");
        host.send("@result cancel");
        assertFalse(host.awaitPage("receiveImage", 5000).json().getJSONObject("param").has("image"));

        host.events.clear();
        host.send("ImagePicker startImageSelection []");
        host.send("@tap ip_gallery");
        // A file URI that points nowhere makes the crop step fail, and the page still gets a param
        // with no image.
        host.send("@result ok file:///sdcard/missing.jpg");
        assertFalse(host.awaitPage("receiveImage", 5000).json().getJSONObject("param").has("image"));

        host.events.clear();
        host.send("ImagePicker startImageSelection []");
        host.send("@tap ip_camera");
        // With the camera not granted in this test, the cancel ends the camera path with the same
        // empty answer.
        host.send("@result cancel");
        assertFalse(host.awaitPage("receiveImage", 5000).json().getJSONObject("param").has("image"));
    }
}
