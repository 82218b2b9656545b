/*
 * Captures a document photo through the camera view, crops it to the on-screen guide frame and
 * stores it with a preset size in the selected document's front or back state. onCreate picks a
 * vertical or horizontal guide layout from the document's type code, wires the capture, back and
 * torch buttons, and shows the first instructions. Each picture arrives through onPictureTaken and
 * onBitmapReady. In front-and-back mode the first shot switches side to BACK and reruns
 * updateInstructions. Once the last needed shot is stored, the activity finishes with success.
 * Every updateInstructions call restarts a timeout, and onDestroy cancels it.
 */
package com.garvolor.sdk.android.activities.scans;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.manager.LanguageManager;
import com.garvolor.sdk.android.activities.manager.ScanManager;
import com.garvolor.sdk.android.activities.manager.ScanManager.CaptureMode;
import com.garvolor.sdk.android.activities.manager.ScanManager.PageSide;
import com.garvolor.sdk.android.storage.SdkManager;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.garvolor.sdk.android.models.DocumentSize;
import com.garvolor.sdk.android.utils.DelayedTaskRunner;
import com.garvolor.sdk.android.utils.UiHelper;
import com.garvolor.sdk.android.utils.UiStyler;

public class ManualCaptureActivity extends AppCompatActivity {
    public static int documentWidth = -1;
    public static int documentHeight = -1;

    private CameraView cameraView;
    private FrameLayout documentContainer;
    private FrameLayout documentAreaOverlay;
    private View shadowTop;
    private View shadowLeft;
    private LinearLayout textContainer;
    private ImageView documentImage;
    /**
     * Starts as null and is set to FRONT in onCreate before the first updateInstructions call, so
     * that call shows the front-side text.
     */
    private PageSide side = null;
    /**
     * Becomes true once every shot the capture mode needs is stored, and decides whether
     * onBitmapReady finishes the activity.
     */
    private boolean captured = false;
    private DocumentSize documentSize = null;
    /**
     * Holds the timeout from the latest updateInstructions call, so it can be cancelled before a
     * new one starts or when the activity is destroyed.
     */
    private DelayedTaskRunner scanTimer = null;

    /**
     * Returns null for a null input, or when the scaled crop would pass the bitmap's right or
     * bottom edge. That null is stored as the side's image, and ScanningResultActivity then leaves
     * that side out.
     */
    private Bitmap cropToOverlay(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int[] overlayRootLocation = new int[2];
        documentAreaOverlay.getLocationOnScreen(overlayRootLocation);

        // These factors map view pixels to bitmap pixels. For example, a 3000 px wide bitmap taken
        // from a 1000 px wide camera view gives an xScale of 3.0.
        float xScale = (float) bitmap.getWidth() / cameraView.getWidth();
        float yScale = (float) bitmap.getHeight() / cameraView.getHeight();

        int screenShadowWidth = shadowLeft.getWidth();
        int screenShadowHeight = shadowTop.getHeight();
        int screenCutoutWidth = documentAreaOverlay.getWidth();
        int screenCutoutHeight = documentAreaOverlay.getHeight();

        // The crop origin is the size of the left and top shadow views, scaled. Continuing the
        // example, a 50 px left shadow gives x = 150 and a 900 px wide cutout gives width = 2700.
        // Since 150 + 2700 = 2850 fits within 3000, the crop is made.
        int x = Math.round(screenShadowWidth * xScale);
        int y = Math.round(screenShadowHeight * yScale);
        int width = Math.round(screenCutoutWidth * xScale);
        int height = Math.round(screenCutoutHeight * yScale);

        if (x + width > bitmap.getWidth() || y + height > bitmap.getHeight()) {
            return null;
        }

        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    private void updateInstructions() {
        String documentType = SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getScan().typeCode;

        // Type codes not listed here leave both messages unchanged, but the timer below still
        // restarts.
        switch (documentType) {
            case "0":
            case "1":
            case "3":
            case "5":
                setTopMessage(R.string.oneidentity__top_message_document);
                setBottomMessage(R.string.oneidentity__bottom_message_document);
                break;
            case "2":
            case "6":
            case "7":
                // For the back side this also flips the document image and fades in the text
                // container, besides switching the messages.
                if (side == PageSide.FRONT) {
                    setTopMessage(R.string.oneidentity__top_message_front_id_card);
                    setBottomMessage(R.string.oneidentity__bottom_message_front_id_card);
                } else {
                    setTopMessage(R.string.oneidentity__top_message_back_id_card);
                    setBottomMessage(R.string.oneidentity__bottom_message_back_id_card);
                    UiHelper.flipImage(documentImage);
                    UiHelper.fadeIn(textContainer);
                }
                break;
        }

        // Cancels the previous timeout before starting a new one, so only the timeout from this
        // call stays pending.
        if (scanTimer != null) {
            scanTimer.cancelPending();
        }
        scanTimer = UiHelper.startTimeout(this);
    }

    private void setBottomMessage(int resId) {
        ((TextView) findViewById(R.id.oneidentity__bottom_message)).setText(resId);
    }

    private void setTopMessage(int resId) {
        ((TextView) findViewById(R.id.oneidentity__top_message)).setText(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageManager.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneidentity__activity_manual_capture);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        documentContainer = findViewById(R.id.frame_layout_document_container);

        // Type code "0" gets the vertical guide and size 874 by 1250. Every other code gets the
        // horizontal guide and size 1773 by 1250. This size is stored with each captured image.
        if (SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getScan().typeCode.equals("0")) {
            View layout = View.inflate(this, R.layout.oneidentity__layout_vertical_document, null);
            documentContainer.addView(layout);
            documentSize = new DocumentSize(874, 1250);
        } else {
            View layout = View.inflate(this, R.layout.oneidentity__layout_horizontal_document, null);
            documentContainer.addView(layout);
            documentSize = new DocumentSize(1773, 1250);
        }

        textContainer = findViewById(R.id.oneidentity__text_container);
        documentImage = findViewById(R.id.oneidentity__document_image);
        // The two shadow views and the overlay root provide the offsets and cutout size that
        // cropToOverlay scales.
        shadowTop = findViewById(R.id.oneidentity__shadowTop);
        shadowLeft = findViewById(R.id.oneidentity__shadowLeft);
        documentAreaOverlay = findViewById(R.id.oneidentity__document_area_view_overlay_root);

        side = PageSide.FRONT;
        cameraView = findViewById(R.id.cameraView);
        // Binding the camera view to the activity lifecycle lets the library open and close the
        // camera along with the activity.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(CameraException error) {}

            @Override
            public void onPictureTaken(PictureResult result) {
                // The picture is decoded to a bitmap asynchronously, so the state writes and the
                // side change happen only in this callback.
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // The first of two shots goes into the front state and switches to BACK,
                        // and the second goes into the back state. Single-shot modes also use the
                        // front state. ScanningResultActivity and ScanSubmitActivity read the
                        // states in this order.
                        if (ScanManager.captureMode == CaptureMode.FRONT_AND_BACK) {
                            if (side == PageSide.FRONT) {
                                SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getFrontState().setSize(documentSize);
                                SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getFrontState().setImage(cropToOverlay(bitmap));
                                side = PageSide.BACK;
                                captured = false;
                                updateInstructions();
                            } else {
                                SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getBackState().setSize(documentSize);
                                SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getBackState().setImage(cropToOverlay(bitmap));
                                captured = true;
                            }
                        } else {
                            SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getFrontState().setSize(documentSize);
                            SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getFrontState().setImage(cropToOverlay(bitmap));
                            captured = true;
                        }

                        if (captured) {
                            UiHelper.finishWithSuccess(ManualCaptureActivity.this);
                        }
                    }
                });
            }
        });

        Button backButton = findViewById(R.id.oneidentity__back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.finishOnBackPressed(ManualCaptureActivity.this);
            }
        });

        Button captureButton = findViewById(R.id.oneidentity__capture_button);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap takes one picture, and the result arrives through onPictureTaken above.
                cameraView.takePicture();
            }
        });

        Button torchButton = findViewById(R.id.oneidentity__torch_button);
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between off and torch, and any flash mode other than OFF is switched to
                // OFF.
                cameraView.setFlash((cameraView.getFlash() == Flash.OFF) ? Flash.TORCH : Flash.OFF);
            }
        });

        // Shows the first instructions and starts the first timeout.
        updateInstructions();
        UiStyler.applyDocumentCaptureFont(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timeout left pending by the last updateInstructions call.
        if (scanTimer != null) {
            scanTimer.cancelPending();
        }
    }
}
