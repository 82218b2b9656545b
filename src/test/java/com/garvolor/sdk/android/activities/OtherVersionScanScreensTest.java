/*
 * Opens each scan activity directly with Robolectric and feeds it the recognition results and
 * metadata that its listeners would receive from the engine. The first test checks layout: each
 * frame view must sit inside its camera view and carry positive margins. The second checks that
 * each screen finishes with RESULT_OK and fills the ScannedResults singleton only once every part
 * it needs has arrived. The third calls the smart ID listener from a thread with no looper and
 * checks that the turn-the-card toast still shows.
 */
package com.garvolor.sdk.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvano.snapscan.host.AppTestCase;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.models.ScanData;
import com.garvolor.sdk.android.results.ScannedResults;
import com.microblink.image.Image;
import com.microblink.image.ImageType;
import com.microblink.metadata.ImageMetadata;
import com.microblink.metadata.RecognitionResultMetadata;
import com.microblink.recognizers.RecognitionResults;
import com.microblink.recognizers.blinkbarcode.barcode.BarcodeScanResult;
import com.microblink.recognizers.blinkid.documentface.DocumentFaceRecognitionResult;
import com.microblink.recognizers.blinkid.mrtd.MRTDRecognitionResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The identity SDK's other-version scan screens, started by their class as nothing in the app starts
 * them. The recognition engine is a stand-in that reports nothing, so the test hands each screen what
 * the engine would: the results and metadata, through the listeners that the screen registers.
 */
public class OtherVersionScanScreensTest extends AppTestCase {
    /**
     * A small 8x6 bitmap, used as the page image in every ImageMetadata.
     */
    private static final Bitmap PAGE = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

    private static <T extends Activity> T open(Class<T> screen) {
        // After setup, idling the main looper runs anything the screen posted during setup before
        // the test inspects it.
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ImageMetadata image(String name) {
        // Quality 87.6 is later read back as "87", so the screens keep only its whole part.
        return new ImageMetadata(new Image(name, ImageType.DEWARPED, 87.6, PAGE));
    }

    @Test
    public void eachScreenOpensWithItsViewfinderOverTheCameraViewAndItsFrameOnTheScanningRegion() {
        // Each row holds the screen class, its camera view id and its frame id.
        Object[][] screens = {
                {ScanPassportActivity.class, R.id.oneidentity__ppRecognizerView, R.id.oneidentity__ppFrameTemplate},
                {ScanSmartIDActivity.class, R.id.oneidentity__sidRecognizerView, R.id.oneidentity__sidFrameTemplate},
                {ScanGreenbookActivity.class, R.id.oneidentity__gbRecognizerView, R.id.oneidentity__gbFrameTemplate},
                {ScanRefugeeIDActivity.class, R.id.oneidentity__ridRecognizerView, R.id.oneidentity__ridFrameTemplate},
                {ScanAsylumPermitActivity.class, R.id.oneidentity__apRecognizerView, R.id.oneidentity__apFrameTemplate},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<? extends Activity>) screen[0]);
            String name = activity.getClass().getSimpleName();
            assertFalse(name, activity.isFinishing());
            View cameraView = activity.findViewById((int) screen[1]);
            View frame = activity.findViewById((int) screen[2]);
            assertNotNull(name, frame);
            assertTrue(name, frame.isShown());
            // Walks up from the frame; if the root comes before the camera view, getParent is null
            // and the assertion fails, so the frame must lie inside the camera view.
            for (View parent = frame; parent != cameraView; parent = (View) parent.getParent())
                assertNotNull(name + " shows its frame over the camera view", parent.getParent());
            // Laid out, the frame is placed from the scanning region that the screen computed
            FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) frame.getLayoutParams();
            // Positive left and top margins show that the frame was moved to the computed region,
            // not left at zero.
            assertTrue(name, placed.leftMargin > 0 && placed.topMargin > 0);
        }
    }

    @Test
    public void aScanEndsWithItsDataOnlyOnceEveryPartIsRead() {
        // A passport: its zone's fields, the face and the page
        ScanPassportActivity passport = open(ScanPassportActivity.class);
        // The zone's fields are read back trimmed of their '<' fillers, and the passport number
        // upper-cased: "a1234567<" becomes "A1234567".
        passport.onScanningDone(new RecognitionResults(new MRTDRecognitionResult("a1234567<", "ZAF", "8001015009087<<")));
        passport.onMetadataAvailable(new RecognitionResultMetadata(new DocumentFaceRecognitionResult()));
        // The fields and face alone do not finish the screen; the page image is the last part it
        // waits for.
        assertFalse(passport.isFinishing());
        passport.onMetadataAvailable(image("PASSPORT_IMAGE"));
        assertEquals(Activity.RESULT_OK, shadowOf(passport).getResultCode());
        ScanData data = ScannedResults.getInstance().getScanData();
        assertEquals("8001015009087", data.getDocumentNumber());
        assertEquals("A1234567", data.getPassportNumber());
        assertEquals("ZAF", data.getCountryCode());
        assertEquals("87", data.getFrontImage().getQuality());

        // A green ID book: the page counts only after a barcode of thirteen digits
        ScanGreenbookActivity book = open(ScanGreenbookActivity.class);
        // Neither a 12-digit code nor a 13-character code with a letter counts, so the page that
        // follows each is not accepted and the screen stays open.
        for (String barcode : new String[]{"800101500908", "800101500908A"}) {
            book.onScanningDone(new RecognitionResults(new BarcodeScanResult(barcode)));
            book.onMetadataAvailable(image("GREENBOOK_IMAGE"));
            assertFalse(barcode, book.isFinishing());
        }
        book.onScanningDone(new RecognitionResults(new BarcodeScanResult("8001015009087")));
        book.onMetadataAvailable(image("GREENBOOK_IMAGE"));
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        assertEquals("8001015009087", ScannedResults.getInstance().getScanData().getDocumentNumber());

        // A smart ID card: the front with its face, then the back with its barcode
        ScanSmartIDActivity card = open(ScanSmartIDActivity.class);
        // Front image, face, front again and back image still leave the screen open, because the
        // back's barcode has not been read yet.
        card.onMetadataAvailable(image("SMARTID_IMAGE_A"));
        card.onMetadataAvailable(image("DocumentFace.Face"));
        card.onMetadataAvailable(image("SMARTID_IMAGE_A"));
        card.onMetadataAvailable(image("SMARTID_IMAGE_B"));
        assertFalse(card.isFinishing());
        card.onScanningDone(new RecognitionResults(new BarcodeScanResult("8001015009087")));
        card.onMetadataAvailable(image("SMARTID_IMAGE_B"));
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        data = ScannedResults.getInstance().getScanData();
        assertEquals("8001015009087", data.getDocumentNumber());
        // Each side's quality of 87.6 is reported as 87 in the combined string.
        assertEquals("Front: 87, Back: 87", data.getImageQualityString());
    }

    @Test
    public void theSmartIdFrontReadOnTheRecognizersThreadTellsTheUserToTurnTheCard() throws Exception {
        ScanSmartIDActivity card = open(ScanSmartIDActivity.class);
        Throwable[] failure = new Throwable[1];
        // The engine hands its metadata over on its own thread, which has no looper
        Thread engine = new Thread(() -> {
            try {
                card.onMetadataAvailable(image("SMARTID_IMAGE_A"));
                card.onMetadataAvailable(image("DocumentFace.Face"));
                card.onMetadataAvailable(image("SMARTID_IMAGE_A"));
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        engine.start();
        // Joining first means everything the thread posted is queued before the main looper is
        // idled to show the toast.
        engine.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, failure[0]);
        assertEquals("Front SmartID scanned, turn the document please", ShadowToast.getTextOfLatestToast());
    }
}
