/*
 * Wraps an Android legacy Camera on its own handler thread, turning start, stop, capture and lock
 * requests into posted tasks. startReview posts openCamera, which opens the device, configures
 * format, zoom, preview size, frame rate and metering, then starts a preview whose NV21 frames
 * pass through onPreviewFrame to the listener. takePicture schedules capturePicture after a delay;
 * the JPEG result is parsed for EXIF and the preview restarted. releaseCamera closes the device
 * and also ends the handler thread, so after a stop or a failed open the posting methods return
 * without doing anything. Errors are reported to the listener rather than thrown.
 */
package com.jallelor.sdk.core.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Size;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.exifinterface.media.ExifInterface;

import com.jallelor.sdk.core.capture.ReflectionCache;
import com.jallelor.sdk.core.capture.Token;
import com.jallelor.sdk.core.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraPreview implements CameraController {

    private static final String tag = "\ud83c\udfa51 do";

    private final LensFacing view;
    private final EventListener listener;
    private final SizeComparator sizeSelector;
    private final CameraResolver zoomSelector;
    private final Camera.PreviewCallback previewCallback;
    /**
     * Set while a picture is scheduled or in flight; takePicture uses compareAndSet so a second
     * request is ignored until the first completes or is abandoned.
     */
    private final AtomicBoolean reviewing = new AtomicBoolean(false);

    /**
     * True once startPreview has succeeded, so releaseCamera calls stopPreview only on a running
     * preview.
     */
    private boolean previewing;

    private Camera camera;
    private final int cameraId;
    private Camera.CameraInfo cameraInfo;
    private final Orientation orientation;
    private SurfaceTexture previewTexture;
    private Size previewSize;

    private HandlerThread cameraThread;
    private Handler handler;

    /**
     * Volatile because it is written on the camera thread in configureCamera and read through
     * Orientation by callers on other threads.
     */
    private volatile Float focalLength;
    /**
     * Set by cancelPicture from any thread and checked by capturePicture when the delayed task
     * runs; capturePicture resets it when it skips a shot.
     */
    private volatile boolean capturing = false;

    /**
     * Camera.Area coordinates span -1000 to 1000 on each axis, so this box is centered and covers
     * one fifth of the frame's width and height.
     */
    private static final Rect defaultArea = new Rect(-200, -200, 200, 200);
    private Rect meteringArea = defaultArea;

    public CameraPreview(
            int cameraId,
            LensFacing view,
            EventListener listener,
            SizeComparator sizeSelector,
            CameraResolver zoomSelector
    ) {
        this.cameraId = cameraId;
        this.view = view;
        this.listener = listener;
        this.sizeSelector = sizeSelector;
        this.zoomSelector = zoomSelector;

        // Sensor info is read once here; its orientation feeds the Orientation context and
        // canDisableShutterSound is checked in configureCamera.
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        orientation = new Orientation(cameraInfo.orientation);

        // All camera work is posted to this thread; because Camera.open runs on it, the preview
        // and picture callbacks are also delivered on its looper.
        cameraThread = new HandlerThread("Camera1", Process.THREAD_PRIORITY_URGENT_DISPLAY);
        cameraThread.start();
        handler = new Handler(cameraThread.getLooper());

        previewCallback = (bs, camera) -> onPreviewFrame(listener, bs, camera);
    }

    private void onPreviewFrame(EventListener listener, byte[] bs, Camera camera) {
        // Empty callbacks are ignored without notifying the listener.
        if (camera == null || bs == null || bs.length == 0) {
            return;
        }
        try {
            // previewSize is the size chosen in configureCamera, and the preview was started with
            // it, so it matches the buffer.
            Frame frame = new Frame(previewSize.getWidth(), previewSize.getHeight(), bs);

            // Resolve (and cache) the static "for" hook and invoke it with the stage token
            Token token = Token.KEY_3;
            // Resolves a static method named "for" taking a Token once, caches it under a fixed
            // key and calls it with KEY_3; the block below reads the same cache entry, so its own
            // lookup runs only if this one stored nothing.
            try {
                Object[] args = {token};
                Object method = ReflectionCache.cache.get(-1688865504);
                if (method == null) {
                    method = ((Class<?>) ReflectionCache.lookupClass((char) KeyEvent.getDeadChar(0, 0),
                            182 - (Process.getThreadPriority(0) + 20 >> 6),
                            35 - TextUtils.indexOf("", "", 0)))
                            .getMethod("for", Token.class);
                    ReflectionCache.cache.put(-1688865504, method);
                }
                ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                // Method.invoke wraps exceptions from the target in InvocationTargetException, so
                // the cause is rethrown unwrapped; sneakyThrow lets checked ones pass undeclared,
                // and the outer catch turns them into a null frame.
                Throwable throwable = e.getCause();
                if (throwable != null) {
                    throw sneakyThrow(throwable);
                }
                throw sneakyThrow(e);
            }

            // The same hook is called again with KEY_14 before the frame is handed on.
            Token nativeToken = Token.KEY_14;
            try {
                Object[] nativeArgs = {nativeToken};
                Object nativeMethod = ReflectionCache.cache.get(-1688865504);
                if (nativeMethod == null) {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    nativeMethod = ((Class<?>) ReflectionCache.lookupClass(
                            (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            183 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                            (Process.myTid() >> 22) + 35))
                            .getMethod("for", Token.class);
                    ReflectionCache.cache.put(-1688865504, nativeMethod);
                }
                ((Method) nativeMethod).invoke(null, nativeArgs);
            } catch (Throwable e) {
                Throwable throwable = e.getCause();
                if (throwable != null) {
                    throw sneakyThrow(throwable);
                }
                throw sneakyThrow(e);
            }

            // Reached only if both hook calls returned normally.
            deliverFrame(frame);
        } catch (Exception exception) {
            // Any failure while building or dispatching the frame ends here; the listener receives
            // null so it can tell a frame was lost.
            Logger.e(tag, "Corrupt frame? " + exception.toString());
            exception.printStackTrace();
            listener.onFrame(null);
        }
    }

    private void deliverFrame(FrameData frame) {
        listener.onFrame(frame);
    }

    @Override
    public final CameraApi getApi() {
        return CameraApi.CAMERA1;
    }

    @Override
    public final Context2 getContext() {
        return orientation;
    }

    @Override
    public final List<Size> getSupportedPreviewSizes() {
        return getPreviewSizes();
    }

    @Override
    public final void startReview(SurfaceTexture texture) {
        // handler is copied to a local because releaseCamera may null the field on the camera
        // thread between the check and the post.
        Handler h = handler;
        if (h == null) return;
        h.post(() -> openCamera(texture));
    }

    @Override
    public final void stopReview(Runnable onStopped) {
        Handler h = handler;
        if (h == null) return;
        // Release and the callback run in order on the camera thread, so onStopped runs after the
        // camera is closed and the thread told to quit.
        h.post(() -> {
            releaseCamera();
            onStopped.run();
        });
    }

    @Override
    public final void takePicture() {
        // Only one picture can be pending. The flag is cleared by capturePicture or
        // onPictureTaken, or here when there is no camera or handler yet.
        if (!reviewing.compareAndSet(false, true)) return;

        Handler h = handler;
        if (camera == null || h == null) {
            reviewing.set(false);
            return;
        }
        // The 480 ms task is never removed by cancelPicture; instead capturePicture checks the
        // capturing flag when it runs.
        h.postDelayed(this::capturePicture, 480L);
    }

    /**
     * Prevents a pending delayed picture from being taken.
     */
    @Override
    public final void cancelPicture() {
        // Affects only a capturePicture that has not yet run; once the camera's takePicture has
        // been called the shot proceeds.
        capturing = true;
    }

    @Override
    public final void setAutoLock(boolean autoLock) {
        Handler h = handler;
        if (h == null) return;
        h.post(() -> applyAutoLock(autoLock));
    }

    /**
     * Exposure and white balance locks are set together; the listener is told only after
     * setParameters succeeds.
     */
    private void applyAutoLock(boolean autoLock) {
        if (camera == null) return;

        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setAutoExposureLock(autoLock);
            parameters.setAutoWhiteBalanceLock(autoLock);
            camera.setParameters(parameters);
            listener.onExposureLock(autoLock);
        } catch (IllegalStateException e) {
            listener.onSampleError(SampleError.FAILED_TO_LOCK_EXPOSURE, e);
        }
    }

    private void openCamera(SurfaceTexture texture) {
        // The texture is stored before the open check, so a repeated call with the camera open
        // only replaces the texture used by later startPreview calls.
        previewTexture = texture;
        if (camera != null) return;

        try {
            camera = Camera.open(cameraId);
            configureCamera();
            // configureCamera returns without a size when the selector finds none, for example
            // from an empty supported list.
            if (previewSize == null) {
                releaseCamera();
                listener.onError(new CameraError(CameraError.Kind.CAMERA_ERROR, "No preview size available!"));
                return;
            }

            // Order after configuration: call the hook with KEY_2, attach the frame callback, then
            // start the preview.
            Token token = Token.KEY_2;
            try {
                Object[] args = {token};
                Object method = ReflectionCache.cache.get(-1688865504);
                if (method == null) {
                    char c = (char) ExpandableListView.getPackedPositionType(0L);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    method = ((Class<?>) ReflectionCache.lookupClass(c,
                            182 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            View.MeasureSpec.getSize(0) + 35))
                            .getMethod("for", Token.class);
                    ReflectionCache.cache.put(-1688865504, method);
                }
                ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable throwable = e.getCause();
                if (throwable != null) {
                    throw sneakyThrow(throwable);
                }
                throw sneakyThrow(e);
            }

            camera.setPreviewCallback(previewCallback);
            startPreview(previewSize);
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            listener.onError(new CameraError(CameraError.Kind.CAMERA_ERROR, "Failed to open camera", e));
        }
    }

    /**
     * Returns an empty list when no camera is open, for example if getSupportedPreviewSizes is
     * called before the task posted by startReview has run.
     */
    private List<Size> getPreviewSizes() {
        List<Size> sizes = new ArrayList<>();
        if (null != camera) {
            for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                sizes.add(new Size(size.width, size.height));
            }
        }
        return sizes;
    }

    /**
     * Used for the first start and, with null, to restart after a picture; null skips the
     * onPreviewStarted notification.
     */
    private void startPreview(Size size) {
        if (camera == null) return;

        try {
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
            if (size != null) {
                notifyPreviewStarted(size);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            listener.onError(new CameraError(CameraError.Kind.CAMERA_ERROR, "Failed to start preview", e));
        }
    }

    private void notifyPreviewStarted(Size size) {
        listener.onPreviewStarted(getContext(), size);
    }

    /**
     * Returns the first supported range whose maximum reaches 30 fps (values are fps times 1000);
     * from [15000,15000], [15000,30000], [30000,30000] it picks [15000,30000]. Null leaves the
     * driver default.
     */
    private int[] pickFpsRange() {
        if (camera == null) return null;
        try {
            for (int[] range : camera.getParameters().getSupportedPreviewFpsRange()) {
                if (range[1] >= 30_000) return range;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parameters are applied in two rounds: format and zoom first, then preview size, fps range
     * and metering area once the size has been chosen from the camera's list.
     */
    private void configureCamera() throws IOException {
        if (camera == null) return;

        if (cameraInfo.canDisableShutterSound) {
            camera.enableShutterSound(false);
        }

        Camera.Parameters parameters = camera.getParameters();

        // Cached for Orientation.getFocalLength, which reads it without touching the camera.
        focalLength = parameters.getFocalLength();

        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.isZoomSupported();
        if (parameters.isZoomSupported()) {
            final int zoom = zoomSelector.selectZoom(
                    CameraApi.CAMERA1,
                    camera.getParameters().getFocalLength(),
                    parameters.getZoomRatios()
            );
            // The selector's -1 keeps the current zoom index.
            if (zoom != -1) parameters.setZoom(zoom);
        }

        camera.setParameters(parameters);
        previewSize = sizeSelector.selectPreviewSize(getPreviewSizes());
        // openCamera sees the null size and reports the error, so nothing more is applied here.
        if (previewSize == null) return;

        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        camera.setPreviewTexture(previewTexture);

        int[] range = pickFpsRange();
        if (range != null) {
            parameters.setPreviewFpsRange(range[0], range[1]);
            previewSize.getWidth();
            previewSize.getHeight();
        }

        applyMeteringArea(parameters);

        camera.setParameters(parameters);
    }

    /**
     * Metering is set only when the device supports at least one metering area; the single area
     * carries the maximum weight of 1000.
     */
    private boolean applyMeteringArea(Camera.Parameters parameters) {
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringArea, 1000));
            parameters.setMeteringAreas(meteringAreas);
            return true;
        }
        return false;
    }

    /**
     * Steps that can fail sit in the inner try and are reported as a sample error; the finally
     * block always releases the device and ends the camera thread, so later startReview,
     * stopReview and setAutoLock calls return immediately.
     */
    private void releaseCamera() {
        try {
            try {
                if (camera != null) {
                    if (previewing) {
                        camera.stopPreview();
                    }
                    camera.setPreviewTexture(null);
                    camera.setPreviewCallback(null);
                }
            } catch (RuntimeException | IOException e) {
                listener.onSampleError(SampleError.FAILED_TO_STOP_GRACEFULLY, e);
            }
        } finally {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            cameraThread.quit();
            cameraThread = null;
            handler = null;
        }
        previewing = false;
    }

    /**
     * Runs on the camera thread after the delay; when no camera is open or the shot was cancelled,
     * it clears both flags so a new takePicture is accepted.
     */
    private void capturePicture() {
        if (camera != null && !capturing) {
            try {
                listener.onPictureStart();
                camera.takePicture(null, null, (bs, camera1) -> onPictureTaken(bs, camera1));
            } catch (RuntimeException e) {
                // A failed capture restarts the preview and clears the pending flag; if reporting
                // or restarting throws, reviewing stays set and the failure goes to onError.
                try {
                    listener.onSampleError(SampleError.FAILED_TO_TAKE_PICTURE, e);
                    startPreview(null);
                    reviewing.set(false);
                } catch (RuntimeException e1) {
                    listener.onError(new CameraError(CameraError.Kind.CAMERA_ERROR, "Failed to restart review after take picture failed", e1));
                }
            }
            return;
        }
        reviewing.set(false);
        capturing = false;
    }

    /**
     * Runs on the camera thread with the JPEG bytes; exposure and white balance are locked after a
     * successful EXIF read, and the preview, which the camera stops for a capture, is restarted
     * whether or not EXIF could be read, then the pending flag cleared.
     */
    private void onPictureTaken(byte[] bs, Camera camera) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(bs));
            notifyExifData(new ExifData(exif));
            applyAutoLock(true);
        } catch (IOException e) {
            listener.onSampleError(SampleError.FAILED_TO_READ_EXIF_DATA, e);
        } finally {
            startPreview(null);
            reviewing.set(false);
        }
    }

    private void notifyExifData(ExifData exifData) {
        listener.onExifData(exifData);
    }

    /**
     * The cast to the type variable is erased at runtime, so any Throwable, checked or not, is
     * thrown without a throws clause; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Context passed to the listener in onPreviewStarted and returned by getContext, reporting the
     * lens facing, the sensor orientation from CameraInfo and the cached focal length.
     */
    public final class Orientation implements Context2 {

        private CameraPreview owner = CameraPreview.this;
        private Integer v;

        protected Orientation(Integer v) {
            this.v = v;
        }

        @Override
        public final LensFacing getView() {
            return owner.view;
        }

        @Override
        public final Float getFocalLength() {
            // Null while no camera is open, even if a focal length was cached earlier.
            if (owner.camera == null) return null;
            return owner.focalLength;
        }

        @Override
        public final Integer getOrientation() {
            return v;
        }
    }
}
