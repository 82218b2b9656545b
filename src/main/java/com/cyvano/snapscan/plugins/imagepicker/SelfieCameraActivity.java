/*
 * Provides a full-screen camera that ImagePicker opens to take a photo. It creates two Fotoapparat
 * instances, front and back, that both render into one CameraView, and a switcher that starts on
 * the front lens. The switcher is started in onStart and stopped in onStop. A shutter tap saves
 * the photo to a cache file and starts uCrop on it from this activity. A successful crop is
 * returned as RESULT_OK with the cropped file's URI as data, and a crop error is passed on with
 * uCrop's intent. Any other crop result reopens the camera for another shot.
 */
package com.cyvano.snapscan.plugins.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvano.snapscan.lib.R;
import com.cyvano.snapscan.util.EdgeToEdgeUtil;
import com.yalantis.ucrop.UCrop;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.FotoapparatSwitcher;
import io.fotoapparat.hardware.provider.CameraProviders;
import io.fotoapparat.log.Loggers;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.parameter.selector.AspectRatioSelectors;
import io.fotoapparat.parameter.selector.FlashSelectors;
import io.fotoapparat.parameter.selector.FocusModeSelectors;
import io.fotoapparat.parameter.selector.LensPositionSelectors;
import io.fotoapparat.parameter.selector.PreviewFpsRangeSelectors;
import io.fotoapparat.parameter.selector.Selectors;
import io.fotoapparat.parameter.selector.SensorSensitivitySelectors;
import io.fotoapparat.parameter.selector.SizeSelectors;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraView;

import java.io.File;

public class SelfieCameraActivity extends Activity
{
    private static final String TAG = SelfieCameraActivity.class.getSimpleName();

    /**
     * Both instances exist for the whole activity, and mFotoapparatSwitcher chooses which one is
     * active.
     */
    private Fotoapparat        mBackFotoapparat;
    private Fotoapparat        mFrontFotoapparat;
    private FotoapparatSwitcher mFotoapparatSwitcher;
    private CameraView         mCameraView;
    private Button             mSelfieButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_camera_layout);

        mCameraView = findViewById(R.id.camera_view);
        mSelfieButton = findViewById(R.id.takeSelfie);
        mCameraView.setVisibility(View.VISIBLE);

        View bottomControls = findViewById(R.id.bottom_controls);
        // Insets are applied only when the layout has a bottom_controls view.
        if (bottomControls != null) {
            EdgeToEdgeUtil.applyInsetsToChildView(
                findViewById(android.R.id.content),
                bottomControls,
                false, true, false, false, 15,
                TAG);
        }

        // mCameraView must be found before setupFotoapparat, which renders into it, and the
        // instances must exist before the listeners and canSwitchCameras use them.
        setupFotoapparat();
        takePictureOnClick();
        focusOnLongClick();
        switchCameraOnClick();
    }

    private void setupFotoapparat()
    {
        mFrontFotoapparat = createFotoapparat(LensPosition.FRONT);
        mBackFotoapparat = createFotoapparat(LensPosition.BACK);
        // The front lens is the starting camera.
        mFotoapparatSwitcher = FotoapparatSwitcher.withDefault(mFrontFotoapparat);
    }

    private void switchCameraOnClick()
    {
        View switchCamera = findViewById(R.id.switchCamera);
        boolean canSwitchCameras = canSwitchCameras();
        // The switch button is hidden unless both the front and back lenses are available.
        switchCamera.setVisibility(canSwitchCameras ? View.VISIBLE : View.GONE);
        switchCameraOnClick(switchCamera);
    }

    private void switchCameraOnClick(View switchCamera)
    {
        switchCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                switchCamera();
            }
        });
    }

    private void focusOnLongClick()
    {
        mCameraView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                // A long press refocuses the current camera; returning true consumes the press so
                // no click follows.
                mFotoapparatSwitcher.getCurrentFotoapparat().autoFocus();

                return true;
            }
        });
    }

    private void takePictureOnClick()
    {
        mSelfieButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Further taps are ignored until onActivityResult turns the button back on after a
                // crop that was neither OK nor an error.
                mSelfieButton.setClickable(false);
                takePicture();
            }
        });
    }

    private boolean canSwitchCameras()
    {
        return mFrontFotoapparat.isAvailable() && mBackFotoapparat.isAvailable();
    }

    private Fotoapparat createFotoapparat(LensPosition position)
    {
        return Fotoapparat
                .with(this)
                .cameraProvider(CameraProviders.defaultProvider(this))
                .into(mCameraView)
                .previewScaleType(ScaleType.CENTER_CROP)
                .lensPosition(LensPositionSelectors.lensPosition(position))
                .photoSize(AspectRatioSelectors.standardRatio(SizeSelectors.biggestSize()))
                .focusMode(Selectors.firstAvailable(
                        FocusModeSelectors.continuousFocus(),
                        FocusModeSelectors.autoFocus(),
                        FocusModeSelectors.fixed()
                ))
                .flash(Selectors.firstAvailable(
                        FlashSelectors.autoRedEye(),
                        FlashSelectors.autoFlash(),
                        FlashSelectors.torch(),
                        FlashSelectors.off()
                ))
                .previewFpsRange(PreviewFpsRangeSelectors.rangeWithHighestFps())
                .sensorSensitivity(SensorSensitivitySelectors.highestSensorSensitivity())
                .logger(Loggers.logcat())
                .build();
    }

    private void takePicture()
    {
        PhotoResult photoResult = mFotoapparatSwitcher.getCurrentFotoapparat().takePicture();
        // The same cache file is overwritten on every shot.
        File selfieFile = new File(getCacheDir(), "selfie.jpg");

        photoResult.saveToFile(selfieFile).whenDone(aVoid ->
        {
            // uCrop is started from this activity, so its result arrives in this activity's
            // onActivityResult with UCrop.REQUEST_CROP.
            ImageUtil.buildUCrop(Uri.fromFile(selfieFile), SelfieCameraActivity.this)
                    .start(SelfieCameraActivity.this);
        });
    }

    private void switchCamera()
    {
        Fotoapparat currentFotoapparat = mFotoapparatSwitcher.getCurrentFotoapparat();
        // Any camera other than the front one switches to front, and the front one switches to
        // back.
        if (currentFotoapparat != mFrontFotoapparat)
        {
            mFotoapparatSwitcher.switchTo(mFrontFotoapparat);
        }
        else
        {
            mFotoapparatSwitcher.switchTo(mBackFotoapparat);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Camera preview runs only while the activity is started, with the switcher stopped again
        // in onStop.
        mFotoapparatSwitcher.start();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        mFotoapparatSwitcher.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The cropped file's URI becomes this activity's result data, which ImagePicker reads with
        // intent.getData().
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP)
        {
            setResult(RESULT_OK, new Intent().setData(ImageUtil.getUriFromUCropIntent(intent)));
            finish();
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {
            // uCrop's intent is forwarded unchanged so ImagePicker can read the error from it with
            // UCrop.getError.
            setResult(UCrop.RESULT_ERROR, intent);
            finish();
        }
        else
        {
            // A cancelled crop or any other result returns the user to the camera with the shutter
            // working again.
            super.onActivityResult(requestCode, resultCode, intent);
            mSelfieButton.setClickable(true);
        }
    }
}
