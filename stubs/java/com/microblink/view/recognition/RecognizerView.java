package com.microblink.view.recognition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.metadata.MetadataListener;
import com.microblink.metadata.MetadataSettings;
import com.microblink.recognizers.settings.RecognitionSettings;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.CameraEventsListener;
import com.microblink.view.OnSizeChangedListener;
import com.microblink.view.OrientationAllowedListener;

/**
 * Stand-in for the document-recognition SDK's camera view (no registry serves the SDK; its camera and
 * native recognition engine are not rebuilt). It is a plain view: it shows the views added to it and
 * tells its size listener its size once laid out, but it has no camera and recognizes nothing, so it
 * reports no camera event, metadata or result of its own. The settings, listeners and lifecycle calls
 * that the engine would take are accepted and have nothing to drive.
 */
public class RecognizerView extends FrameLayout {
    private OnSizeChangedListener sizeListener;

    public RecognizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After the children are laid out, so that the listener reads their sizes.
        if (changed && sizeListener != null) sizeListener.onSizeChanged(right - left, bottom - top);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeListener = listener;
    }

    /** Adds a view over the camera preview, filling it. */
    public void addChildView(View view, boolean rotatable) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** No camera, so no torch. */
    public boolean isCameraTorchSupported() {
        return false;
    }

    public void setTorchState(boolean on) {
    }

    public void setRecognitionSettings(RecognitionSettings settings) {
    }

    public void reconfigureRecognizers(RecognitionSettings settings) {
    }

    public void setScanResultListener(ScanResultListener listener) {
    }

    public void setCameraEventsListener(CameraEventsListener listener) {
    }

    public void setMetadataListener(MetadataListener listener, MetadataSettings settings) {
    }

    public void setInitialOrientation(Orientation orientation) {
    }

    public void setOrientationAllowedListener(OrientationAllowedListener listener) {
    }

    public void setAspectMode(CameraAspectMode mode) {
    }

    public void setScanningRegion(Rectangle region, boolean rotateWithOrientation) {
    }

    public void create() {
    }

    public void start() {
    }

    public void resume() {
    }

    public void pauseScanning() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
