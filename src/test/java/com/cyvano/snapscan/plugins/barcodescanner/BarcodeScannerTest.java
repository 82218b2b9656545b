/*
 * Drives the barcode plugin. With the camera granted, scan opens the live camera preview, and a
 * simulated barcode reaches the receiveQrText page with its text, its format name and a false
 * cancelled flag. A denied camera, a decoder failure and an unknown format code each still answer
 * the page. The first two send no text, and the denial also leaves a dialog pointing to settings.
 */
package com.cyvano.snapscan.plugins.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.cyvano.snapscan.host.AppTestCase;
import com.cyvano.snapscan.host.Host;
import com.cyvano.snapscan.lib.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BarcodeScannerTest extends AppTestCase {

    @Test
    public void aScannedBarcodeReachesThePage() throws Exception {
        // Granting before start lets scan open the preview straight away, with no permission
        // answer scripted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Host host = start(null);
        host.send("CallbackRegistry register [\"receiveQrText\"]");
        host.send("BarcodeScanner scan []");
        assertTrue(host.top() instanceof CameraXLivePreviewActivity);

        // Format code 256 comes back as QR_CODE, and the text passes through unchanged.
        host.send("@barcode 256 https://pay.example/q/42");
        JSONObject param = host.awaitPage("receiveQrText", 5000).json().getJSONObject("param");
        assertEquals("https://pay.example/q/42", param.getString("text"));
        assertEquals("QR_CODE", param.getString("format"));
        assertFalse(param.getBoolean("cancelled"));
        // Index 1 is the scan command's own result, which is OK even though the barcode arrives
        // later by callback.
        assertEquals("OK", host.results().get(1).status);
    }

    @Test
    public void aDeniedCameraAFailedScanAndAnUnknownFormat() throws Exception {
        Host host = start(null);
        host.send("CallbackRegistry register [\"receiveQrText\"]");
        host.send("BarcodeScanner scan []");
        // Without the camera grant the scan is answered by a cancel; the page gets no text and the
        // latest dialog shows the scan settings description.
        host.send("@result cancel");
        assertFalse(host.awaitPage("receiveQrText", 5000).json().getJSONObject("param").has("text"));
        TextView settings = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(host.activity().getString(R.string.dialog_open_settings_scan_desc), settings.getText().toString());

        host.events.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.send("BarcodeScanner scan []");
        ((BarcodeDetectorListener) host.top()).barcodeDidNotScan(new IllegalStateException("no decoder"));
        // The preview activity was called directly with a decoder failure, and settle runs the
        // work that failure queued before the page is awaited.
        host.settle();
        assertFalse(host.awaitPage("receiveQrText", 5000).json().getJSONObject("param").has("text"));

        host.events.clear();
        host.send("BarcodeScanner scan []");
        // Format code -1 comes back as UNKNOWN.
        host.send("@barcode -1 ?");
        assertEquals("UNKNOWN", host.awaitPage("receiveQrText", 5000).json().getJSONObject("param").getString("format"));
    }
}
