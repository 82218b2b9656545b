/*
 * Tracks a face across camera frames to lead the user along a capture path, and reports guide
 * rectangles, a progress level and a per-frame result to a Callback. Every method body passes its
 * arguments as an Object array to the static dispatch switch, which picks an implementation by
 * arithmetic on three integers. On each frame the face box is first normalized to the preview
 * region. Then either a path is started on the first usable face, recording its rectangle, a
 * PathBuilder, guide and offset rectangles and reference vectors, or a later face is measured
 * against that stored state. That state lives in instance fields reused from frame to frame, so
 * one instance should receive one sequence of frames in order, and frameCount is only advanced by
 * tick.
 */
package com.jallelor.sdk.core.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ToneGenerator;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallelor.sdk.core.camera.CaptureRequest2;
import com.jallelor.sdk.core.camera.Context2;
import com.jallelor.sdk.core.camera.ScreenOrientation;
import com.jallelor.sdk.core.device.CameraListener;
import com.jallelor.sdk.core.face.Face;
import com.jallelor.sdk.core.geometry.GeometryUtils;
import com.jallelor.sdk.core.util.WeightsVector;
import com.jallelor.sdk.core.crypto2.CaptureResult2;

public class FlowState {
    /**
     * All-zero vector used as the second operand when scaleVector and ratioVector are derived from
     * the first face offset.
     */
    private static final WeightsVector zeroVector = new WeightsVector(0.0d, 0.0d, 0.0d);
    /**
     * Fit mode used by each rectangle mapping in this class, both camera-to-view and
     * view-to-screen.
     */
    private static final GeometryUtils.FitMode fitMode = GeometryUtils.FitMode.FIT;
    @NonNull
    private final CameraListener appHelper;
    @NonNull
    private final Callback callback;
    @NonNull
    private final LivenessParameters config;
    /**
     * Starts at 0 and is only incremented by tick. It is compared against the configured step
     * count to decide when the path ends.
     */
    private int frameCount = 0;
    @Nullable
    private Rect guideRect;
    /**
     * Stays null until the first usable face starts a path; the tracking branch returns
     * NO_FACE_PATH while it is null.
     */
    @Nullable
    private PathBuilder pathHelper;
    /**
     * Last progress value, computed in the tracking branch as a vector result divided by
     * baseDistance.
     */
    private double progress = 0.0d;
    private final Rect screenRect;
    /**
     * Clamped to at least 1 in the constructor, so a configured zero or negative value becomes 1.
     */
    private final int maxFrames;
    @Nullable
    private final ToneGenerator toneGenerator;
    @Nullable
    private final Float threshold;
    @NonNull
    private final Rect viewRect;
    /**
     * Guide rectangle scaled by a configured factor and shifted up by 5% of the guide height. Face
     * width and centre distance are measured against it.
     */
    @Nullable
    private Rect offsetRect;
    @Nullable
    private Rect faceRect;
    @Nullable
    private WeightsVector guideCenter;
    @Nullable
    private WeightsVector faceCenter;
    /**
     * Length-like value taken from faceOffset when the path starts; later progress values are
     * divided by it.
     */
    private double baseDistance;
    @Nullable
    private WeightsVector faceOffset;
    @Nullable
    private WeightsVector targetVector;
    @Nullable
    private WeightsVector ratioVector;
    @Nullable
    private WeightsVector scaleVector;

    /**
     * Receives everything the flow produces. showGuide is called once per path start, while
     * updateLevel is called with either a capped progress or exactly 1.0 at the end.
     */
    public interface Callback {
        /**
         * The returned result replaces the one computed here. The method is only called when a
         * face was found and the result is not NO_FACE_PATH.
         */
        CaptureResult2 processFrame(CaptureRequest2 captureRequest2, Bitmap bitmap, Face face, RectF rectF, CaptureResult2 captureResult, int frameCount, int totalFrames, int maxFrames);

        void showGuide(Rect rect, RectF rectF);

        void showRects(Rect rect, Rect rect2, Rect rect3, Rect rect4);

        void updateLevel(Double progress, Double centerOffset);
    }

    /**
     * Preview dimensions are swapped outside landscape so viewRect matches the displayed
     * orientation. For example, a 1280x720 preview in portrait gives a viewRect of 720x1280, while
     * the screen rectangle keeps screenSize as given.
     */
    public FlowState(Context context, @NonNull Context2 deps2, @NonNull Size previewSize, @NonNull Size screenSize, @NonNull LivenessParameters config, @NonNull Callback callback, @NonNull ScreenOrientation screenOrientation) {
        this.appHelper = new CameraListener(context.getApplicationContext());
        boolean landscape = screenOrientation.isLandscape();
        int previewWidth = landscape ? previewSize.getWidth() : previewSize.getHeight();
        int previewHeight = landscape ? previewSize.getHeight() : previewSize.getWidth();
        this.viewRect = new Rect(0, 0, previewWidth, previewHeight);
        this.screenRect = new Rect(0, 0, screenSize.getWidth(), screenSize.getHeight());
        this.callback = callback;
        this.threshold = deps2.getThreshold();
        this.config = config;
        // May stay null, in which case tick skips all sounds.
        this.toneGenerator = (ToneGenerator) dispatch(new Object[]{this}, -249950389, 249950391, System.identityHashCode(this));
        this.maxFrames = Math.max(1, ((Integer) LivenessParameters.dispatch(new Object[]{config}, -1632990446, 1632990463, System.identityHashCode(config))).intValue());
    }

    /**
     * Only the right and bottom edges of screenRect are replaced; its left and top stay 0, so
     * later guide rectangles are computed for the new size.
     */
    public final void setScreenSize(@NonNull Size screenSize) {
        dispatch(new Object[]{this, screenSize}, -864335326, 864335332, System.identityHashCode(this));
    }

    // Returns true when the normalized face rectangle touches or crosses the frame edges.
    private static Object isFaceInBounds(Object[] args) {
        // For example, a box with left -0.02 returns true, while one spanning 0.1 to 0.9 on both
        // axes returns false.
        RectF normalizedFaceRect = (RectF) args[0];
        if (!(normalizedFaceRect.left <= 0.0f) && !(normalizedFaceRect.top <= 0.0f) && !(normalizedFaceRect.right >= 1.0f) && !(normalizedFaceRect.bottom >= 1.0f)) {
            return false;
        }
        return true;
    }

    /**
     * When this reports true for the first detected face, no path is started and the frame yields
     * NO_FACE_PATH.
     */
    private static boolean isInFrame(@NonNull RectF faceRect) {
        return ((Boolean) dispatch(new Object[]{faceRect}, 1490850455, -1490850454, (int) System.currentTimeMillis())).booleanValue();
    }

    @NonNull
    private Rect computeCropRect(@Nullable Rect faceRect) {
        return (Rect) dispatch(new Object[]{this, faceRect}, -1217232403, 1217232408, System.identityHashCode(this));
    }

    /**
     * Returns null when the CameraListener check fails or the ToneGenerator constructor throws, so
     * callers must handle a missing generator. Stream 3 is the Android music stream, and 100 is
     * the maximum volume.
     */
    private static Object createToneGenerator(Object[] args) {
        FlowState flowState = (FlowState) args[0];
        if (!((Boolean) CameraListener.dispatch(new Object[]{flowState.appHelper}, -1983488963, 1983489004, System.identityHashCode(flowState.appHelper))).booleanValue()) {
            return null;
        }
        try {
            return new ToneGenerator(3, 100);
        } catch (Exception unused) {
            return null;
        }
    }

    private void resetFrame() {
        dispatch(new Object[]{this}, -1784456290, 1784456290, System.identityHashCode(this));
    }

    @NonNull
    private CaptureResult2 getFacePath(@Nullable Face face, @Nullable Rect cropRect, @Nullable RectF faceNormalizedRect) {
        return (CaptureResult2) dispatch(new Object[]{this, face, cropRect, faceNormalizedRect}, -292854476, 292854484, System.identityHashCode(this));
    }

    @Nullable
    public final CaptureResult2 analyzeFrame(@NonNull CaptureRequest2 captureRequest2, @NonNull Bitmap unmirroredBitmap, @Nullable Face face, @Nullable Rect previewRegionRect) {
        return (CaptureResult2) dispatch(new Object[]{this, captureRequest2, unmirroredBitmap, face, previewRegionRect}, -936089272, 936089275, System.identityHashCode(this));
    }

    public final int getMaxFrames() {
        return ((Integer) dispatch(new Object[]{this}, -1728615387, 1728615391, System.identityHashCode(this))).intValue();
    }

    private ToneGenerator getToneGenerator() {
        return (ToneGenerator) dispatch(new Object[]{this}, -249950389, 249950391, System.identityHashCode(this));
    }

    private void setFaceRect(@Nullable Rect faceRect) {
        dispatch(new Object[]{this, faceRect}, -240283770, 240283777, System.identityHashCode(this));
    }

    // Routes an encoded selector to the matching implementation.
    public static Object dispatch(Object[] args, int selector, int offset, int hash) {
        int notOffset = ~offset;
        int notHash = ~hash;
        switch (selector * 989 + offset * -987 + (~(notOffset | notHash | selector) | ~(selector | offset | hash)) * 988
                + (selector | notOffset) * -988
                + (~(selector | notHash | offset) | (~(hash | notOffset) | ~(~selector | notOffset))) * 988) {
            case 1:
                return isFaceInBounds(args);
            case 2:
                return createToneGenerator(args);
            case 3:
                return buildResult(args);
            case 4: {
                FlowState flowState = (FlowState) args[0];
                return ((Integer) LivenessParameters.dispatch(new Object[]{flowState.config}, -203023092, 203023103, System.identityHashCode(flowState.config))).intValue();
            }
            case 5:
                return initRect(args);
            case 6:
                return setScreenSize(args);
            case 7:
                return layoutGuides(args);
            case 8:
                return getFacePath(args);
            default:
                return tick(args);
        }
    }

    private static Object getFacePath(Object[] args) {
        FlowState flowState = (FlowState) args[0];
        Face markedFace = (Face) args[1];
        Rect cropRect = (Rect) args[2];
        RectF normalizedFaceRect = (RectF) args[3];
        Double zero = 0.0d;
        Double one = 1.0d;
        // Without a face the path does not reset. It ends if frameCount already equals the
        // configured count; otherwise an existing path keeps reporting FACE_PATH, and no path at
        // all reports NO_FACE_PATH.
        if (markedFace == null) {
            flowState.setFaceRect(null);
            if (flowState.frameCount == ((Integer) LivenessParameters.dispatch(new Object[]{flowState.config}, -203023092, 203023103, System.identityHashCode(flowState.config))).intValue()) {
                flowState.callback.updateLevel(one, zero);
                return CaptureResult2.END_FACE_PATH;
            }
            if (flowState.faceRect == null) {
                return CaptureResult2.NO_FACE_PATH;
            }
            return CaptureResult2.FACE_PATH;
        }
        // Maps the face box from crop-rectangle coordinates into viewRect using FIT, so all later
        // geometry is in view pixels.
        Rect observedFaceRect = (Rect) GeometryUtils.dispatch(new Object[]{(Rect) GeometryUtils.dispatch(new Object[]{(RectF) Face.dispatch(new Object[]{markedFace}, 901769751, -901769750, System.identityHashCode(markedFace))}, -1754520453, 1754520458, (int) System.currentTimeMillis()), cropRect, flowState.viewRect, fitMode}, 1294023046, -1294023036, (int) System.currentTimeMillis());
        flowState.setFaceRect(observedFaceRect);
        // No face rectangle has been recorded yet, so this frame decides whether the path starts.
        if (flowState.faceRect == null) {
            if (isInFrame(normalizedFaceRect)) {
                return CaptureResult2.NO_FACE_PATH;
            }
            flowState.faceRect = observedFaceRect;
            flowState.faceCenter = (WeightsVector) GeometryUtils.dispatch(new Object[]{observedFaceRect}, -544492941, 544492944, (int) System.currentTimeMillis());
            // The PathBuilder is built from the first face and the view, and then supplies the
            // guide rectangle sized against screenRect.
            PathBuilder pathBuilder = new PathBuilder(flowState.faceRect, flowState.viewRect, flowState.config, normalizedFaceRect);
            flowState.pathHelper = pathBuilder;
            flowState.guideRect = (Rect) PathBuilder.dispatch(new Object[]{pathBuilder, flowState.screenRect}, -1597752692, 1597752692, System.identityHashCode(pathBuilder));
            RectF normalizedGuideRect = (RectF) GeometryUtils.dispatch(new Object[]{flowState.guideRect, flowState.viewRect}, -884843588, 884843596, (int) System.currentTimeMillis());
            flowState.callback.showGuide(flowState.guideRect, normalizedGuideRect);
            flowState.resetFrame();
            flowState.offsetRect = (Rect) GeometryUtils.dispatch(new Object[]{flowState.guideRect, (float) ((Double) LivenessParameters.dispatch(new Object[]{flowState.config}, -1961197045, 1961197060, System.identityHashCode(flowState.config))).doubleValue()}, 209248753, -209248744, (int) System.currentTimeMillis());
            // Shifts the offset rectangle upward by 5% of the guide height; a 400-pixel guide
            // gives offset(0, -20).
            flowState.offsetRect.offset(0, (int) (flowState.guideRect.height() * -0.05d));
            WeightsVector guideCenter = (WeightsVector) GeometryUtils.dispatch(new Object[]{flowState.offsetRect}, -544492941, 544492944, (int) System.currentTimeMillis());
            flowState.guideCenter = guideCenter;
            // The difference between the guide centre and the first face centre, combined with a
            // configured vector, becomes the reference offset from which the scale, ratio, base
            // distance and target vectors are all derived.
            WeightsVector centerDelta = (WeightsVector) WeightsVector.dispatch(new Object[]{guideCenter, flowState.faceCenter}, -1901619846, 1901619850, System.identityHashCode(guideCenter));
            WeightsVector faceOffset = (WeightsVector) WeightsVector.dispatch(new Object[]{centerDelta, (WeightsVector) LivenessParameters.dispatch(new Object[]{flowState.config}, 535163163, -535163163, System.identityHashCode(flowState.config))}, 1401026669, -1401026668, System.identityHashCode(centerDelta));
            flowState.faceOffset = faceOffset;
            flowState.scaleVector = (WeightsVector) WeightsVector.dispatch(new Object[]{faceOffset, zeroVector}, -1744867121, 1744867124, System.identityHashCode(faceOffset));
            WeightsVector currentOffset = flowState.faceOffset;
            flowState.ratioVector = (WeightsVector) WeightsVector.dispatch(new Object[]{currentOffset, zeroVector}, 2075793713, -2075793711, System.identityHashCode(currentOffset));
            double distance = flowState.baseDistance = ((Double) WeightsVector.dispatch(new Object[]{flowState.faceOffset}, 1893253521, -1893253516, System.identityHashCode(flowState.faceOffset))).doubleValue();
            WeightsVector offsetForTarget = flowState.faceOffset;
            // Combines faceOffset with the reciprocal of baseDistance; later frames measure
            // progress against this target.
            flowState.targetVector = (WeightsVector) WeightsVector.dispatch(new Object[]{offsetForTarget, 1.0d / distance}, -513129156, 513129162, System.identityHashCode(offsetForTarget));
            flowState.faceRect.toShortString();
            flowState.guideRect.toShortString();
            flowState.offsetRect.toShortString();
            ((RectF) Face.dispatch(new Object[]{markedFace}, 901769751, -901769750, System.identityHashCode(markedFace))).toShortString();
            flowState.viewRect.toShortString();
            flowState.screenRect.toShortString();
            // The centre distance is normalized by view width, so 72 pixels in a 720-pixel-wide
            // view gives 0.1.
            double centerDistance = ((Double) GeometryUtils.dispatch(new Object[]{(Point) GeometryUtils.dispatch(new Object[]{observedFaceRect}, -906805106, 906805113, (int) System.currentTimeMillis()), (Point) GeometryUtils.dispatch(new Object[]{flowState.offsetRect}, -906805106, 906805113, (int) System.currentTimeMillis())}, 707324269, -707324269, (int) System.currentTimeMillis())).doubleValue() / flowState.viewRect.width();
            flowState.callback.updateLevel(zero, centerDistance);
            return CaptureResult2.FACE_PATH;
        } else if (flowState.pathHelper == null) {
            return CaptureResult2.NO_FACE_PATH;
        } else {
            // Uses >= here, so a frame count that has already passed the configured count still
            // ends the path.
            if (flowState.frameCount >= ((Integer) LivenessParameters.dispatch(new Object[]{flowState.config}, -203023092, 203023103, System.identityHashCode(flowState.config))).intValue()) {
                flowState.callback.updateLevel(one, zero);
                return CaptureResult2.END_FACE_PATH;
            }
            WeightsVector observedCenter = (WeightsVector) GeometryUtils.dispatch(new Object[]{observedFaceRect}, -544492941, 544492944, (int) System.currentTimeMillis());
            WeightsVector centerDelta = (WeightsVector) WeightsVector.dispatch(new Object[]{observedCenter, flowState.faceCenter}, -1901619846, 1901619850, System.identityHashCode(observedCenter));
            WeightsVector offsetVector = (WeightsVector) WeightsVector.dispatch(new Object[]{centerDelta, (WeightsVector) LivenessParameters.dispatch(new Object[]{flowState.config}, 535163163, -535163163, System.identityHashCode(flowState.config))}, 1401026669, -1401026668, System.identityHashCode(centerDelta));
            WeightsVector scaledVector = (WeightsVector) WeightsVector.dispatch(new Object[]{offsetVector, flowState.scaleVector, flowState.ratioVector}, -673101501, 673101508, System.identityHashCode(offsetVector));
            // The current face displacement, after the same configured vector and the stored scale
            // and ratio vectors are applied, is compared with the target and divided by
            // baseDistance to give progress.
            flowState.progress = ((Double) WeightsVector.dispatch(new Object[]{scaledVector, flowState.targetVector}, 527230532, -527230523, System.identityHashCode(scaledVector))).doubleValue() / flowState.baseDistance;
            double weightedFrames = ((Double) LivenessParameters.dispatch(new Object[]{flowState.config}, -327609244, 327609249, System.identityHashCode(flowState.config))).doubleValue() * flowState.frameCount;
            // Expected progress grows linearly with frameCount. With a configured weight of 1.0, a
            // count of 5 and frameCount 2, it is 1.0 * 2 / 4 = 0.5.
            double expectedProgress = weightedFrames / (((Integer) LivenessParameters.dispatch(new Object[]{flowState.config}, -203023092, 203023103, System.identityHashCode(flowState.config))).intValue() - 1);
            // A face 300 pixels wide against a 400-pixel offset rectangle gives 0.75, so abs is
            // 0.25.
            double widthRatio = observedFaceRect.width() * 1.0d / flowState.offsetRect.width();
            double abs = Math.abs(1.0d - widthRatio);
            // The larger of the two ratios between the current and the first face width, so it is
            // at least 1 for positive widths. Widths of 300 and 200 give 1.5.
            double max = Math.max(observedFaceRect.width() * 1.0d / flowState.faceRect.width(), flowState.faceRect.width() * 1.0d / observedFaceRect.width());
            double centerDistance = ((Double) GeometryUtils.dispatch(new Object[]{(Point) GeometryUtils.dispatch(new Object[]{observedFaceRect}, -906805106, 906805113, (int) System.currentTimeMillis()), (Point) GeometryUtils.dispatch(new Object[]{flowState.offsetRect}, -906805106, 906805113, (int) System.currentTimeMillis())}, 707324269, -707324269, (int) System.currentTimeMillis())).doubleValue() / flowState.viewRect.width();
            // Reported progress is capped at the float value of 0.9, so the level reaches 1.0 only
            // when the path ends.
            flowState.callback.updateLevel(Math.min(flowState.progress, 0.8999999761581421d), centerDistance);
            // Before the last step, moving ahead of the expected progress is enough. The last step
            // also requires the face to be centred and close in width to the offset rectangle, and
            // its size must have changed from the first face by more than a configured factor.
            if (flowState.frameCount < ((Integer) LivenessParameters.dispatch(new Object[]{flowState.config}, -203023092, 203023103, System.identityHashCode(flowState.config))).intValue() - 1 && flowState.progress > expectedProgress) {
                flowState.resetFrame();
            } else if (flowState.frameCount == ((Integer) LivenessParameters.dispatch(new Object[]{flowState.config}, -203023092, 203023103, System.identityHashCode(flowState.config))).intValue() - 1
                    && centerDistance < ((Double) LivenessParameters.dispatch(new Object[]{flowState.config}, -1996107598, 1996107600, System.identityHashCode(flowState.config))).doubleValue()
                    && abs < ((Double) LivenessParameters.dispatch(new Object[]{flowState.config}, 530398440, -530398426, System.identityHashCode(flowState.config))).doubleValue()
                    && max > ((Double) LivenessParameters.dispatch(new Object[]{flowState.config}, -2131910402, 2131910418, System.identityHashCode(flowState.config))).doubleValue()) {
                flowState.resetFrame();
            }
            // frameCount is compared again after the step checks above, so a step completed on
            // this frame can end the path right away.
            if (flowState.frameCount == ((Integer) LivenessParameters.dispatch(new Object[]{flowState.config}, -203023092, 203023103, System.identityHashCode(flowState.config))).intValue()) {
                flowState.callback.updateLevel(one, centerDistance);
                return CaptureResult2.END_FACE_PATH;
            }
            // When off-centre beyond the threshold, FACE_PATH is returned. Otherwise the width
            // ratio decides, and a ratio of exactly 1.0 counts as too close.
            if (centerDistance > ((Double) LivenessParameters.dispatch(new Object[]{flowState.config}, -1996107598, 1996107600, System.identityHashCode(flowState.config))).doubleValue()) {
                return CaptureResult2.FACE_PATH;
            }
            if (widthRatio < 1.0d) {
                return CaptureResult2.TOO_FAR_FACE_PATH;
            }
            return CaptureResult2.TOO_CLOSE_FACE_PATH;
        }
    }

    private static Object buildResult(Object[] args) {
        FlowState flowState = (FlowState) args[0];
        CaptureRequest2 captureRequest = (CaptureRequest2) args[1];
        Bitmap bitmap = (Bitmap) args[2];
        Face face = (Face) args[3];
        Rect previewRegionRect = (Rect) args[4];
        // Divides the face box by the preview region size to get fractions. A left edge of 180 in
        // a 720-wide region gives 0.25.
        RectF normalizedFaceRect = face == null ? null : new RectF(((RectF) Face.dispatch(new Object[]{face}, 901769751, -901769750, System.identityHashCode(face))).left / ((float) previewRegionRect.width()), ((RectF) Face.dispatch(new Object[]{face}, 901769751, -901769750, System.identityHashCode(face))).top / ((float) previewRegionRect.height()), ((RectF) Face.dispatch(new Object[]{face}, 901769751, -901769750, System.identityHashCode(face))).right / ((float) previewRegionRect.width()), ((RectF) Face.dispatch(new Object[]{face}, 901769751, -901769750, System.identityHashCode(face))).bottom / ((float) previewRegionRect.height()));
        CaptureResult2 result = (CaptureResult2) dispatch(new Object[]{flowState, face, previewRegionRect, normalizedFaceRect}, -292854476, 292854484, System.identityHashCode(flowState));
        // The callback sees only frames with a face and an active or ending path, and whatever it
        // returns becomes the frame's result.
        if (normalizedFaceRect != null && result != CaptureResult2.NO_FACE_PATH) {
            result = flowState.callback.processFrame(captureRequest, bitmap, face, normalizedFaceRect, result, flowState.frameCount, ((Integer) dispatch(new Object[]{flowState}, -1728615387, 1728615391, System.identityHashCode(flowState))).intValue(), flowState.maxFrames);
        }
        return result;
    }

    private static Object setScreenSize(Object[] args) {
        FlowState flowState = (FlowState) args[0];
        Size size = (Size) args[1];
        flowState.screenRect.right = size.getWidth();
        flowState.screenRect.bottom = size.getHeight();
        return null;
    }

    private static Object initRect(Object[] args) {
        FlowState flowState = (FlowState) args[0];
        // Maps a rectangle from view coordinates into screen coordinates with the same FIT mode
        // used for face mapping.
        Object[] mapArgs = {(Rect) args[1], flowState.viewRect, flowState.screenRect, fitMode};
        return (Rect) GeometryUtils.dispatch(mapArgs, 1294023046, -1294023036, (int) System.currentTimeMillis());
    }

    private static Object layoutGuides(Object[] args) {
        FlowState flowState = (FlowState) args[0];
        Rect rect = (Rect) args[1];
        Callback callback = flowState.callback;
        // Before a path starts, faceRect, offsetRect and guideRect are still null, and they are
        // passed through the same mapping call as-is.
        Rect mappedFaceRect = (Rect) dispatch(new Object[]{flowState, flowState.faceRect}, -1217232403, 1217232408, System.identityHashCode(flowState));
        Rect mappedOffsetRect = (Rect) dispatch(new Object[]{flowState, flowState.offsetRect}, -1217232403, 1217232408, System.identityHashCode(flowState));
        Rect mappedRect = (Rect) dispatch(new Object[]{flowState, rect}, -1217232403, 1217232408, System.identityHashCode(flowState));
        callback.showRects(mappedFaceRect, mappedOffsetRect, mappedRect, (Rect) dispatch(new Object[]{flowState, flowState.guideRect}, -1217232403, 1217232408, System.identityHashCode(flowState)));
        return null;
    }

    private static Object tick(Object[] args) {
        FlowState flowState = (FlowState) args[0];
        // Plays a distinct 50 ms tone when frameCount reaches the configured count, and a
        // different 50 ms tone on earlier steps.
        flowState.frameCount++;
        if (flowState.toneGenerator != null) {
            if (flowState.frameCount == ((Integer) LivenessParameters.dispatch(new Object[]{flowState.config}, -203023092, 203023103, System.identityHashCode(flowState.config))).intValue()) {
                flowState.toneGenerator.startTone(0, 50);
            } else {
                flowState.toneGenerator.startTone(10, 50);
            }
        }
        return null;
    }
}
