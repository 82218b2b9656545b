/*
 * Finds at most one face in a bitmap with Android's FaceDetector and turns it into a Face holding
 * a normalised size and a square bounding box. detectFace forwards through dispatch to
 * runDetection, which builds the detector lazily and caches it per bitmap size in instance fields,
 * so a wrapper keeps state between calls. Each path that returns also calls the wrapper's
 * FaceCropper: a one-argument call when no usable face is found, or a call carrying the new Face
 * whose result is returned.
 */
package com.jallelor.sdk.core.detection;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import com.jallelor.sdk.core.face.Face;
import com.jallelor.sdk.core.logging.Logger;

public class FaceDetectorWrapper implements FaceSizeUtil {
    // Counters behind opaque predicates; they hold no program data.
    private static int stateFinally = 1;
    private static int stateThrows = 0;
    private static final String logTag = "👱 for";
    /**
     * Cached detector, valid only for bitmaps of detectorWidth by detectorHeight; null until the
     * first detection.
     */
    private FaceDetector faceDetector;
    private int detectorWidth;
    private int detectorHeight;
    /**
     * One cropper per wrapper, used by every detection made through this instance.
     */
    private final FaceCropper cropper = new FaceCropper();

    static {
        int current = stateThrows;
        int next = (current ^ 84) + ((current & 84) << 1) - 1;
        stateFinally = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Returns null when no usable face is found; otherwise the cropper's result for the detected
     * face.
     */
    public final Face detectFace(Bitmap bitmap) {
        return (Face) dispatch(new Object[]{this, bitmap}, 800614893, -800614893, System.identityHashCode(this));
    }

    public static Object dispatch(Object[] args, int key, int check, int identity) {
        return runDetection(args);
    }

    private static Object runDetection(Object[] args) {
        FaceDetectorWrapper faceDetectorWrapper = (FaceDetectorWrapper) args[0];
        Bitmap bitmap = (Bitmap) args[1];
        int zero = 2 % 2;
        int current = stateFinally;
        int next = (current & 81) + (current | 81);
        stateThrows = next % 128;
        if (next % 2 != 0) {
            FaceDetector faceDetector = faceDetectorWrapper.faceDetector;
            ((Object) null).hashCode();
            throw null;
        }
        // The detector is built with room for one face and sized to the bitmap, and later calls
        // reuse it while the bitmap size stays the same.
        if (faceDetectorWrapper.faceDetector == null || faceDetectorWrapper.detectorWidth != bitmap.getWidth() || faceDetectorWrapper.detectorHeight != bitmap.getHeight()) {
            // maxFaces is 1, matching the one-element result array filled below.
            faceDetectorWrapper.faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
            faceDetectorWrapper.detectorWidth = bitmap.getWidth();
            faceDetectorWrapper.detectorHeight = bitmap.getHeight();
            int counter = stateFinally;
            stateThrows = ((counter ^ 21) + ((counter & 21) << 1)) % 128;
        }
        FaceDetector.Face[] faceArr = new FaceDetector.Face[1];
        // Android's FaceDetector works on RGB_565 bitmaps, so a converted copy is passed and the
        // caller's bitmap is not altered.
        faceDetectorWrapper.faceDetector.findFaces(bitmap.copy(Bitmap.Config.RGB_565, false), faceArr);
        // An empty slot means no face was found; the cropper is called without a face and null is
        // returned.
        if (faceArr[0] == null) {
            int counter = stateFinally;
            int step = (counter & 27) + (counter | 27);
            stateThrows = step % 128;
            FaceCropper.dispatch(new Object[]{faceDetectorWrapper.cropper}, -1216551459, 1216551460, System.identityHashCode(faceDetectorWrapper.cropper));
            int afterReset = stateThrows + 41;
            stateFinally = afterReset % 128;
            if (afterReset % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        } else if (faceArr[0].eyesDistance() <= 1.0E-6f) {
            int shifted = -2 - ~(stateThrows + 74);
            stateFinally = shifted % 128;
            if (shifted % 2 == 0) {
                FaceCropper.dispatch(new Object[]{faceDetectorWrapper.cropper}, -1216551459, 1216551460, System.identityHashCode(faceDetectorWrapper.cropper));
                int trap = 88 / 0;
                return null;
            }
            FaceCropper.dispatch(new Object[]{faceDetectorWrapper.cropper}, -1216551459, 1216551460, System.identityHashCode(faceDetectorWrapper.cropper));
            return null;
        } else {
            // The shorter bitmap side is the normaliser, e.g. 480 for a 640x480 bitmap.
            int faceEyesSizeNormaliseFactor = FaceSizeUtil.minDimension(bitmap.getWidth(), bitmap.getHeight());
            // Eye distance relative to the shorter side, scaled by 2.4: an eye distance of 60 on a
            // 640x480 bitmap gives 60 / 480 * 2.4 = 0.3.
            double faceSize = faceArr[0].eyesDistance() / faceEyesSizeNormaliseFactor * 2.4d;
            if (faceSize < 0.0d) {
                // A negative size is logged with the normaliser and bitmap size, then handled like
                // a missed face.
                Logger.dispatch(new Object[]{logTag, "Negative face size (normalisationFactor=" + faceEyesSizeNormaliseFactor + ", bitmap size[" + bitmap.getWidth() + "," + bitmap.getHeight() + "])"}, -627895517, 627895517, (int) System.currentTimeMillis());
                FaceCropper.dispatch(new Object[]{faceDetectorWrapper.cropper}, -1216551459, 1216551460, System.identityHashCode(faceDetectorWrapper.cropper));
                int counter = stateFinally;
                int doubled = ((counter ^ 83) | (counter & 83)) << 1;
                int negated = -((~counter & 83) | (counter & ~83));
                stateThrows = ((doubled ^ negated) + ((negated & doubled) << 1)) % 128;
                return null;
            }
            // Side of the square box in pixels, using the same 2.4 scale: an eye distance of 60
            // gives 144.
            float eyesDistance = (float) (faceArr[0].eyesDistance() * 2.4d);
            PointF pointF = new PointF();
            faceArr[0].getMidPoint(pointF);
            float halfSize = eyesDistance / 2.0f;
            float midX = pointF.x;
            float left = midX - halfSize;
            float midY = pointF.y;
            // The square is centred on the eye midpoint: with midpoint (320, 240) and half side
            // 72, the box is (248, 168, 392, 312).
            Face face = new Face(faceSize, new RectF(left, midY - halfSize, midX + halfSize, midY + halfSize));
            // The cropper receives the new Face, and its return value, cast to Face, is what
            // detectFace returns.
            Object result = FaceCropper.dispatch(new Object[]{faceDetectorWrapper.cropper, face}, 1943866488, -1943866488, System.identityHashCode(faceDetectorWrapper.cropper));
            int counter = stateThrows + 77;
            stateFinally = counter % 128;
            return (Face) result;
        }
    }
}
