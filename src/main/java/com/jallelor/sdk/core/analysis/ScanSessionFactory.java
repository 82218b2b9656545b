/*
 * Runs face-scan analysis on camera frames for one session and reports each frame's outcome
 * through the ScanSession interface. Every public method packs the instance and its arguments into
 * an Object[] and calls the static dispatch, which picks a private static implementation by key
 * pair. Several implementations reach each other through dispatch in the same way. The frame path
 * crops the face region and feeds the crop and a face value to an AdaptiveFilter. It then runs the
 * filter update and turns the filter's checks into a CaptureResult2 wrapped in a SessionState. The
 * active, frameReady, lastFrame and lastUpdateTime fields carry per-instance state across calls,
 * while the two guard counters are static and shared.
 */
package com.jallelor.sdk.core.analysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.core.camera.CameraApi;
import com.jallelor.sdk.core.camera.CameraResolver;
import com.jallelor.sdk.core.camera.ExifData;
import com.jallelor.sdk.core.crypto2.CaptureResult2;
import com.jallelor.sdk.core.crypto2.SessionState;
import com.jallelor.sdk.core.face.Face;
import com.jallelor.sdk.core.flow3.RequestConfig;

public class ScanSessionFactory implements ScanSession {
    // Branch-guard counters; their parity decides which path each operation takes.
    private static int guardSeed = 1;
    private static int guardState;

    /**
     * Written only by setActiveImpl, and only when the isReady key pair answers true;
     * computeResultImpl picks its path by this flag.
     */
    private boolean active = false;
    /**
     * Set by computeResultImpl when an active session sees a face and the isIntervalElapsed check
     * passes. It is cleared on the inactive path just before onResume() fires.
     */
    private boolean frameReady = false;

    /**
     * Camera choice behind the isReady answer, which is true only for CAMERA1, and behind the
     * usesCamera2 flag that applyResult writes.
     */
    private final CameraApi cameraType;

    /**
     * Receives onPause() and onResume() from computeResultImpl; that method is the only place the
     * listener is used.
     */
    private final ScanSession.Lifecycle2 listener;

    /**
     * Every settings, threshold, slow-filter, color-mapper, stability and timing call in this
     * class goes to this one object.
     */
    private final AdaptiveFilter processor;

    /**
     * Fixed at construction. When it is true, a frame with a face that passes none of the three
     * stability checks takes its result from the ImageMath zone call instead of staying READY.
     */
    private final Boolean stream;

    /**
     * The latest face crop, written by computeFallbackResultImpl and set back to null on a frame
     * with no face; case 4 of dispatch returns it as stored.
     */
    private Bitmap lastFrame;
    /**
     * Wall-clock milliseconds stamped by setActiveImpl. computeResultImpl subtracts it from the
     * current time to get the elapsed value it hands to the timing checks.
     */
    private long lastUpdateTime = 0L;

    public ScanSessionFactory(Context ctx, CameraApi cameraApi, FilterSettings stream, ScanSession.Lifecycle2 listener, CameraResolver resolver, RequestConfig.ActivityRef ctxRef) {
        // The FilterSettings argument named stream goes to the filter, not to the stream field,
        // which is filled from ctxRef below.
        this.processor = new AdaptiveFilter(ctx, stream, resolver);
        this.cameraType = cameraApi;
        this.listener = listener;
        // optionArgs is handed to the outer call by reference, and the assignment inside the last
        // argument fills its slot with the Options object before that call runs, because Java
        // evaluates all arguments first. The outer result is unboxed, so a null Boolean there
        // would throw NullPointerException during construction.
        Object[] optionArgs = new Object[1];
        this.stream = ((Boolean) RequestConfig.ActivityRef.Options.dispatch(optionArgs, 239561796, -239561795,
                System.identityHashCode(optionArgs[0] = (RequestConfig.ActivityRef.Options) RequestConfig.ActivityRef.dispatch(
                        new Object[]{ctxRef}, 772549593, -772549589, System.identityHashCode(ctxRef))))).booleanValue();
    }

    // Routes an operation to its implementation; the key pair selects the case.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        // The three ints are folded through bitwise and multiply steps into one case number. Every
        // caller in this class passes an identity hash as i2, so each key pair is matched to this
        // formula; editing a key or the formula sends the caller to another case.
        int i3 = ~i;
        int i4 = ~i2;
        int i5 = ~(~i1 | i2);
        switch (i * -574 + i1 * -574 + (~(i3 | i4) | i5) * 1150 + (~(i1 | i4) | i5) * -575
                + (~(i | i4) | ~(i3 | i2)) * 575) {
            case 1:
                return isReadyImpl(args);
            case 2:
                return setActiveImpl(args);
            case 3:
                return computeFallbackResultImpl(args);
            case 4: {
                // Cases 4, 7 and 8 are handled inline. Each reads one value from the instance or
                // its processor, rewrites the guard counters, and returns that value untouched.
                ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
                int i6 = 2 % 2;
                int i7 = guardSeed;
                int i8 = i7 + 107;
                guardState = i8 % 128;
                int i9 = i8 % 2;
                // Callers get null until a frame with a face has been cropped, and null again
                // after any faceless frame clears it.
                Bitmap bitmap = scanSessionFactory.lastFrame;
                int i10 = -2 - ~(((i7 | 0x20) << 1) - (i7 ^ 0x20));
                guardState = i10 % 128;
                int i11 = i10 % 2;
                return bitmap;
            }
            case 5:
                return setThresholdImpl(args);
            case 6:
                return isTimedOutImpl(args);
            case 7: {
                Object[] filterArgs = new Object[1];
                ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
                int i6 = 2 % 2;
                int i7 = guardState;
                int i8 = i7 & 5;
                int i9 = i8 + (i7 ^ 5 | i8);
                guardSeed = i9 % 128;
                int i10 = i9 % 2;
                // The processor is placed into the one-slot array inside the last argument, before
                // AdaptiveFilter.dispatch runs, and the String that call returns is passed back as
                // is.
                String str = (String) AdaptiveFilter.dispatch(filterArgs, -1756137840, 1756137853,
                        System.identityHashCode(filterArgs[0] = scanSessionFactory.processor));
                int i11 = guardSeed;
                int i12 = (i11 & 0x1b) + (i11 | 0x1b);
                guardState = i12 % 128;
                int i13 = i12 % 2;
                return str;
            }
            case 8: {
                ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
                int i6 = 2 % 2;
                int i7 = guardState;
                int i8 = i7 & 0x79;
                int i9 = (i7 ^ 0x79 | i8) << 1;
                int i10 = -((i7 | 0x79) & ~i8);
                int i11 = (i9 & i10) + (i10 | i9);
                guardSeed = i11 % 128;
                int i12 = i11 % 2;
                // The scale is autoboxed to Double because dispatch returns Object, so any caller
                // has to unbox it.
                double scale = scanSessionFactory.processor.getScale();
                int i13 = guardState;
                int i14 = ((i13 ^ 0x6f | i13 & 0x6f) << 1) - (~i13 & 0x6f | i13 & ~0x6f);
                guardSeed = i14 % 128;
                int i15 = i14 % 2;
                return scale;
            }
            case 9:
                return analyzeFrameImpl(args);
            case 10:
                return setModeImpl(args);
            case 11:
                return computeResultImpl(args);
            case 12:
                return resetStateImpl(args);
            // Any case number outside 1 to 12 lands here, so an unmatched key pair still runs
            // isIntervalElapsedImpl and returns its Boolean.
            default:
                return isIntervalElapsedImpl(args);
        }
    }

    private static Object analyzeFrameImpl(Object[] args) {
        Object[] readyArgs = new Object[1];
        // Args hold the session, the frame Bitmap and the Face, in that order; the session also
        // goes into readyArgs for the readiness check.
        ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
        readyArgs[0] = scanSessionFactory;
        Bitmap bitmap = (Bitmap) args[1];
        Face face = (Face) args[2];
        int i = 2 % 2;
        int i1 = guardSeed;
        int i2 = i1 & 0x51;
        int i3 = i1 ^ 0x51 | i2;
        int i4 = (i2 & i3) + (i3 | i2);
        guardState = i4 % 128;
        int i5 = i4 % 2;
        SessionState sessionState;
        int i6;
        // A ready (CAMERA1) session sends the frame through the key pair of the computeResult()
        // wrapper. Any other session goes through the computeFallbackResult() key pair. Either
        // way, the SessionState from that call is what the caller gets.
        if ((Boolean) dispatch(readyArgs, 2009457872, -2009457871, System.identityHashCode(scanSessionFactory))) {
            int i7 = guardState;
            int i8 = (i7 & ~0x35 | ~i7 & 0x35) + ((i7 & 0x35) << 1);
            guardSeed = i8 % 128;
            int i9 = i8 % 2;
            sessionState = (SessionState) dispatch(new Object[]{scanSessionFactory, bitmap, face}, -1532568957, 1532568968,
                    System.identityHashCode(scanSessionFactory));
            int i10 = guardState;
            int i11 = i10 & 0x71;
            int i12 = i11 - ~-(-(i10 ^ 0x71 | i11)) - 1;
            guardSeed = i12 % 128;
            if (i12 % 2 != 0) {
                return sessionState;
            }
            i6 = 23;
        } else {
            sessionState = (SessionState) dispatch(new Object[]{scanSessionFactory, bitmap, face}, -226990779, 226990782,
                    System.identityHashCode(scanSessionFactory));
            int i7 = guardSeed;
            int i8 = i7 | 0x2f;
            int i9 = i8 << 1;
            int i10 = -(~(i7 & 0x2f) & i8);
            int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
            guardState = i11 % 128;
            if (i11 % 2 == 0) {
                return sessionState;
            }
            i6 = 76;
        }
        int i7 = i6 / 0;
        return sessionState;
    }

    private static Object computeFallbackResultImpl(Object[] args) {
        try {
            // This method refreshes or clears the filter inputs, runs the filter update, tags the
            // state with the camera type, then classifies the frame. The try/catch around the
            // whole body lets checked exceptions from these calls leave through rethrow without
            // being declared.
            ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
            Bitmap bitmap = (Bitmap) args[1];
            Face face = (Face) args[2];
            int i = 2 % 2;
            int i1 = guardSeed;
            int i2 = i1 & 0x4b;
            int i3 = i1 ^ 0x4b | i2;
            int i4 = (i2 & i3) + (i3 | i2);
            guardState = i4 % 128;
            filterUpdated: {
                faceFound: {
                    if (i4 % 2 != 0) {
                        int i5 = 46 / 0;
                        if (face != null) {
                            break faceFound;
                        }
                    } else if (face != null) {
                        break faceFound;
                    }
                    // With no face, the slow filter, color mapper and lastFrame are all cleared,
                    // so the following update runs without face input and a read of lastFrame
                    // returns null.
                    scanSessionFactory.processor.updateSlowFilter(null);
                    scanSessionFactory.processor.setColorMapper(null);
                    scanSessionFactory.lastFrame = null;
                    int i5 = guardSeed + 49;
                    guardState = i5 % 128;
                    int i6 = i5 % 2;
                    break filterUpdated;
                }
                // Crops the frame around the face box and feeds the crop to the filter.
                Object[] cropArgs = new Object[5];
                cropArgs[0] = bitmap;
                // The face box comes from Face.dispatch; the stream branch below uses the same key
                // pair again for the box height and centre.
                RectF rectF = (RectF) Face.dispatch(new Object[]{face}, 901769751, -901769750,
                        System.identityHashCode(face));
                // Insets are 30% of the box width and 20% of its height, truncated toward zero. A
                // box 200 wide and 150 tall gives insetX = (int)(200*0.6/2) = 60 and insetY =
                // (int)(150*0.4/2) = 15.
                int insetX = (int) ((rectF.right - rectF.left) * 0.6 / 2.0d);
                int insetY = (int) ((rectF.bottom - rectF.top) * 0.4 / 2.0d);
                int left = (int) rectF.left;
                // The four crop values are built by bitwise arithmetic from the insets, the box
                // origin and size, and the session's identity hash; they fill cropArgs[1] to
                // cropArgs[4].
                int identityHashCode = System.identityHashCode(scanSessionFactory);
                int i8 = insetX * -103;
                int i9 = left * -103;
                int i10 = (i8 ^ i9) + ((i8 & i9) << 1);
                int i11 = ~insetX;
                int i12 = ~insetX;
                int i13 = i11 & (i12 | insetX);
                int i14 = ~left | left;
                int i15 = ~left & i14;
                int i16 = ~i13 & i15 | ~i15 & i13;
                int i17 = i13 & i15;
                int i18 = i17 & i16 | i16 ^ i17;
                int i19 = (i18 | ~i18) & ~i18;
                int i20 = ~left & i14;
                int i21 = i20 ^ identityHashCode;
                int i22 = ~identityHashCode;
                int i23 = i20 & identityHashCode;
                int i24 = ~(i23 & i21 | i21 ^ i23);
                int i25 = i19 & i24;
                int i26 = (i19 | i24) & ~i25;
                int i27 = -(-((i26 & i25 | i26 ^ i25) * 104));
                int i28 = i10 ^ i27;
                int i29 = -(-((i10 & i27) << 1));
                int i30 = i22 & i12 | ~i22 & insetX | i22 & insetX;
                int i31 = i30 & left;
                int i32 = (i30 | left) & ~i31;
                int i33 = (i28 & i29) + (i29 | i28) - ~-~-(-(~(i32 & i31 | i32 ^ i31) * -104)) - 1;
                int i34 = ~i33 + (i33 << 1);
                int i35 = insetX & i22 | identityHashCode & i12;
                int i36 = insetX & identityHashCode;
                int i37 = -(-((i35 & i36 | i35 ^ i36) * 104));
                int i38 = i34 & i37;
                int i39 = (i34 ^ i37 | i38) << 1;
                int i40 = -((i34 | i37) & ~i38);
                int i41 = (i39 & i40) + (i40 | i39);
                int top = (int) rectF.top;
                int identityHashCode1 = System.identityHashCode(scanSessionFactory);
                int i43 = insetY * -755;
                int i44 = top * -755;
                int i45 = ~top;
                int i46 = ~insetY & i45;
                int i47 = ((i43 | i44) << 1) - (i43 ^ i44) - ~-(-(~(i46 | ~i46 & (~insetY | i45)) * 1512)) - 1;
                int i48 = i45 & ~insetY | ~insetY ^ i45;
                int i49 = (i48 | ~i48) & ~i48;
                int i50 = ~top & insetY | top & ~insetY;
                int i51 = insetY & top;
                int i52 = i50 & i51 | i50 ^ i51;
                int i53 = i52 & identityHashCode1 | i52 ^ identityHashCode1;
                int i54 = (i53 | ~i53) & ~i53;
                int i55 = (i49 & i54 | i49 ^ i54) * -756;
                int i56 = top ^ insetY | i51;
                int i57 = (identityHashCode1 | ~identityHashCode1) & ~identityHashCode1;
                int i58 = ((i47 | i55) << 1) - ~-(i55 ^ i47) - 1 - ~((i56 & i57 | i56 ^ i57) * 756) - 1;
                // Width and height are truncated to ints, like the origin, before they enter the
                // arithmetic.
                int width = (int) (rectF.right - rectF.left);
                int i60 = -(insetX * 2);
                int identityHashCode2 = System.identityHashCode(scanSessionFactory);
                int i61 = i60 * 860;
                int i62 = -(-(width * -858));
                int i63 = i61 & i62;
                int i64 = i61 ^ i62 | i63;
                int i65 = ((i63 | i64) << 1) - (i64 ^ i63);
                int i66 = ~identityHashCode2;
                int i67 = ~i60;
                int i68 = (i60 & i66 | identityHashCode2 & i67 | i60 & identityHashCode2) * -859;
                int i69 = i65 & i68;
                int i70 = (~i69 & (i65 | i68)) + (i69 << 1);
                int i71 = ~(i66 | i60);
                int i72 = ~i60;
                int i73 = ~width;
                int i74 = ~i73 & i72 | ~i72 & i73;
                int i75 = i72 & i73;
                int i76 = ~(i74 & i75 | i74 ^ i75 | identityHashCode2);
                int i77 = i71 & i76;
                int i78 = (i76 | i71) & ~i77;
                int i79 = -(-((i78 & i77 | i78 ^ i77) * 859));
                int i80 = ~width;
                int i81 = (width | ~width) & i80;
                int i82 = i81 & i66;
                int i83 = (i81 | i66) & ~i82;
                int i84 = ~(i83 & i82 | i83 ^ i82);
                int i85 = i80 & i67 | i60 & ~i80;
                int i86 = i80 & i60;
                int i87 = ~(i86 & i85 | i85 ^ i86);
                int i88 = i84 & i87;
                int i89 = (i84 | i87) & ~i88;
                int i90 = (~i79 & i70 | ~i70 & i79) - ~((i79 & i70) << 1) - 1 - ~-(-((i89 & i88 | i89 ^ i88) * 859));
                int i91 = ~i90 + (i90 << 1);
                int height = (int) (rectF.bottom - rectF.top);
                int i93 = -(insetY * 2);
                int identityHashCode3 = System.identityHashCode(scanSessionFactory);
                int i94 = i93 * -523;
                int i95 = -(-(height * 263));
                int i96 = i94 & i95;
                int i97 = (i94 ^ i95 | i96) << 1;
                int i98 = -((i94 | i95) & ~i96);
                int i99 = (i97 & i98) + (i98 | i97);
                int i100 = ~i93;
                int i101 = ~i93 & (i100 | i93);
                int i102 = i101 & height;
                int i103 = (i101 | height) & ~i102;
                int i104 = ~height;
                int i105 = i103 & i102 | i103 ^ i102;
                int i106 = (i105 | ~i105) & ~i105;
                int i107 = ~height;
                int i108 = i107 ^ i93;
                int i109 = i107 & i93;
                int i110 = i108 ^ i109 | i108 & i109;
                int i111 = (~i110 | i110) & ~i110;
                int i112 = i107 ^ identityHashCode3 | i107 & identityHashCode3;
                int i113 = i99 + (i111 & i106 | i106 ^ i111 | (i112 | ~i112) & ~i112) * 262;
                int i114 = i104 & i100 | ~i104 & i93;
                int i115 = i104 & i93;
                int i116 = ~(i114 & i115 | i114 ^ i115) * -786;
                int i117 = i113 & i116;
                int i118 = ((i116 | i113) & ~i117) - ~-(-(i117 << 1)) - 1;
                int i119 = i104 | height;
                int i120 = i107 & i119;
                int i121 = (identityHashCode3 | ~identityHashCode3) & ~identityHashCode3;
                int i122 = ~i121 & i120 | ~i120 & i121;
                int i123 = i121 & i120;
                int i124 = ~(i123 & i122 | i122 ^ i123);
                int i125 = i100 & height;
                int i126 = i125 | (i100 | height) & ~i125;
                int i127 = (i126 | ~i126) & ~i126;
                int i128 = i124 & i127;
                int i129 = (i124 | i127) & ~i128;
                int i130 = i129 & i128 | i129 ^ i128;
                int i131 = ~height & i119;
                int i132 = i131 & i93 | i131 ^ i93;
                int i133 = (i132 | ~i132) & ~i132;
                int i134 = ~i133 & i130 | ~i130 & i133;
                int i135 = i133 & i130;
                int i136 = -~-(-((i135 & i134 | i134 ^ i135) * 262));
                // Slot 0 already holds the full frame, so the crop call receives the frame
                // followed by the four computed ints.
                cropArgs[1] = i41;
                cropArgs[2] = i58;
                cropArgs[3] = i91;
                cropArgs[4] = -2 - ~(((i118 | i136) << 1) - (i118 ^ i136));
                // The crop lands in lastFrame in the same statement and is then handed to a new
                // ColorMapper. The first computed value doubles as the fourth dispatch argument.
                Bitmap croppedFrame = scanSessionFactory.lastFrame = (Bitmap) ImageMath.dispatch(cropArgs, 1195367242, -1195367241, i41);
                ColorMapper colorMapper = new ColorMapper(croppedFrame);
                // The slow filter gets a double read from the face through Face.dispatch; it is
                // unboxed here, so a null result would throw NullPointerException.
                scanSessionFactory.processor.updateSlowFilter(((Double) Face.dispatch(new Object[]{face}, 429938860,
                        -429938858, System.identityHashCode(face))).doubleValue());
                scanSessionFactory.processor.setColorMapper(colorMapper);
                int i137 = guardState + 23;
                guardSeed = i137 % 128;
                int i138 = i137 % 2;
            }
            // The update runs on every frame, with or without a face, and takes the isReady answer
            // as its flag. applyResult then writes usesCamera2 into the returned FilterState
            // before it is wrapped.
            FilterState filterState = scanSessionFactory.processor.update((Boolean) dispatch(new Object[]{scanSessionFactory},
                    2009457872, -2009457871, System.identityHashCode(scanSessionFactory)));
            scanSessionFactory.applyResult(filterState);
            // The checks run in a fixed order and the first hit wins: no face gives NO_FACE, then
            // isStableC gives TOO_BRIGHT, isStableB gives TOO_FAR, and isStableA gives TOO_CLOSE.
            // Reordering them changes the result for a frame that passes several checks. READY
            // stays only when a face is present, no check hits, and stream is false.
            CaptureResult2 captureResult2 = CaptureResult2.READY;
            if (face == null) {
                int i5 = guardSeed;
                int i6 = i5 & 0x7d;
                int i7 = i6 - ~(i5 ^ 0x7d | i6) - 1;
                guardState = i7 % 128;
                if (i7 % 2 != 0) {
                    CaptureResult2 noFace = CaptureResult2.NO_FACE;
                    ((Object) null).hashCode();
                    throw null;
                }
                captureResult2 = CaptureResult2.NO_FACE;
                int i8 = guardState;
                int i9 = i8 & 0x79;
                int i10 = (i8 | 0x79) & ~i9;
                int i11 = -(-(i9 << 1));
                int i12 = (i10 & i11) + (i10 | i11);
                guardSeed = i12 % 128;
                int i13 = i12 % 2;
            } else if (scanSessionFactory.processor.isStableC()) {
                int i5 = guardSeed + 108;
                int i6 = ~i5 + (i5 << 1);
                guardState = i6 % 128;
                if (i6 % 2 != 0) {
                    captureResult2 = CaptureResult2.TOO_BRIGHT;
                    int i7 = 16 / 0;
                } else {
                    captureResult2 = CaptureResult2.TOO_BRIGHT;
                }
            } else if (scanSessionFactory.processor.isStableB()) {
                int i5 = guardSeed;
                int i6 = i5 ^ 0x51;
                int i7 = (i5 & 0x51 | i6) << 1;
                int i8 = -i6;
                int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
                guardState = i9 % 128;
                if (i9 % 2 != 0) {
                    CaptureResult2 tooFar = CaptureResult2.TOO_FAR;
                    ((Object) null).hashCode();
                    throw null;
                }
                captureResult2 = CaptureResult2.TOO_FAR;
            } else if (scanSessionFactory.processor.isStableA()) {
                int i5 = guardState;
                int i6 = -2 - ~(((i5 | 0x2a) << 1) - (i5 ^ 0x2a));
                guardSeed = i6 % 128;
                if (i6 % 2 == 0) {
                    CaptureResult2 tooClose = CaptureResult2.TOO_CLOSE;
                    ((Object) null).hashCode();
                    throw null;
                }
                captureResult2 = CaptureResult2.TOO_CLOSE;
            } else if (scanSessionFactory.stream) {
                int i5 = guardState;
                int i6 = i5 & 0x49;
                int i7 = i6 + (i5 ^ 0x49 | i6);
                guardSeed = i7 % 128;
                int i8 = i7 % 2;
                // ImageMath gets the face box height, the frame height and the box's vertical
                // centre, all as floats, and its CaptureResult2 becomes this frame's result. The
                // fourth argument is the truncated current time rather than an identity hash.
                Object[] zoneArgs = new Object[3];
                float faceHeight = ((RectF) Face.dispatch(new Object[]{face}, 901769751,
                        -901769750, System.identityHashCode(face))).height();
                float frameHeight = bitmap.getHeight();
                float centerY = ((RectF) Face.dispatch(new Object[]{face}, 901769751,
                        -901769750, System.identityHashCode(face))).centerY();
                zoneArgs[0] = faceHeight;
                zoneArgs[1] = frameHeight;
                zoneArgs[2] = centerY;
                captureResult2 = (CaptureResult2) ImageMath.dispatch(zoneArgs, -1794822621, 1794822621,
                        (int) System.currentTimeMillis());
                int i9 = guardSeed;
                int i10 = i9 & 0x21;
                int i11 = ((i9 ^ 0x21 | i10) << 1) - ~-((i9 | 0x21) & ~i10) - 1;
                guardState = i11 % 128;
                int i12 = i11 % 2;
            }
            // The classification and this frame's filter state are returned together, so a caller
            // sees both from one update.
            SessionState sessionState = new SessionState(captureResult2, filterState);
            int i5 = guardSeed;
            int i6 = (i5 & 0x4f) + (i5 | 0x4f);
            guardState = i6 % 128;
            if (i6 % 2 != 0) {
                int i7 = 89 / 0;
            }
            return sessionState;
        } catch (Throwable th) {
            // rethrow never returns; its RuntimeException return type only lets this line be
            // written as a throw so the compiler treats the block as ending here.
            throw rethrow(th);
        }
    }

    /**
     * This method adds pause and resume signalling on top of the per-frame result. It measures
     * time since setActiveImpl last stamped lastUpdateTime, then follows one of two paths chosen
     * by the active flag.
     */
    private static Object computeResultImpl(Object[] args) {
        ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
        Bitmap bitmap = (Bitmap) args[1];
        Face face = (Face) args[2];
        int i = 2 % 2;
        int i1 = guardSeed;
        int i2 = (i1 ^ 0x7b) + ((i1 & 0x7b) << 1);
        guardState = i2 % 128;
        int i3 = i2 % 2;
        // Elapsed is in milliseconds. While lastUpdateTime is still 0, it equals the current epoch
        // time, so the timing checks see a very large value.
        long elapsed = System.currentTimeMillis() - scanSessionFactory.lastUpdateTime;
        // On the active path, the frame is classified through the computeFallbackResult() key
        // pair, and that SessionState is returned whether or not a pause is signalled.
        if (scanSessionFactory.active) {
            int i4 = guardSeed;
            int i5 = i4 & 0x23;
            int i6 = -(-(i4 ^ 0x23 | i5));
            int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
            guardState = i7 % 128;
            SessionState sessionState;
            faceFound: {
                if (i7 % 2 != 0) {
                    sessionState = (SessionState) dispatch(new Object[]{scanSessionFactory, bitmap, face}, -226990779, 226990782,
                            System.identityHashCode(scanSessionFactory));
                    int i8 = 23 / 0;
                    if (face != null) {
                        break faceFound;
                    }
                } else {
                    sessionState = (SessionState) dispatch(new Object[]{scanSessionFactory, bitmap, face}, -226990779, 226990782,
                            System.identityHashCode(scanSessionFactory));
                    if (face != null) {
                        break faceFound;
                    }
                }
                // With no face while active, onPause() fires on every such frame and frameReady is
                // left unchanged.
                scanSessionFactory.listener.onPause();
                int i8 = guardSeed;
                int i9 = ((i8 | 0x2e) << 1) - (i8 ^ 0x2e) - 1;
                guardState = i9 % 128;
                int i10 = i9 % 2;
                int i11 = guardState + 113;
                guardSeed = i11 % 128;
                int i12 = i11 % 2;
                return sessionState;
            }
            // With a face, the isIntervalElapsed() key pair is asked about elapsed. When it
            // answers true, frameReady is latched for the inactive path and onPause() fires, and
            // this repeats on each later active frame for which the check still answers true.
            if ((Boolean) dispatch(new Object[]{scanSessionFactory, elapsed}, -773070232, 773070232,
                    System.identityHashCode(scanSessionFactory))) {
                int i8 = guardSeed;
                int i9 = (i8 ^ 0x49) + ((i8 & 0x49) << 1);
                guardState = i9 % 128;
                int i10 = i9 % 2;
                scanSessionFactory.frameReady = true;
                scanSessionFactory.listener.onPause();
            }
            int i8 = guardState + 113;
            guardSeed = i8 % 128;
            int i9 = i8 % 2;
            return sessionState;
        }
        // On the inactive path, onResume() fires when a face is present, when frameReady was
        // latched, or when the isTimedOut() key pair answers true for elapsed. The &&
        // short-circuits, so the timeout check runs only with no face and frameReady false.
        notified: {
            if (face == null) {
                int i4 = guardState;
                int i5 = i4 & 0x77;
                int i6 = i4 | 0x77;
                int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
                guardSeed = i7 % 128;
                if (i7 % 2 == 0) {
                    boolean ready = scanSessionFactory.frameReady;
                    ((Object) null).hashCode();
                    throw null;
                }
                if (!scanSessionFactory.frameReady && !(Boolean) dispatch(new Object[]{scanSessionFactory, elapsed}, 1675113692, -1675113686,
                        System.identityHashCode(scanSessionFactory))) {
                    break notified;
                }
            }
            scanSessionFactory.frameReady = false;
            scanSessionFactory.listener.onResume();
            int i4 = guardState + 39;
            guardSeed = i4 % 128;
            int i5 = i4 % 2;
        }
        // Both inactive outcomes return null, so no SessionState comes back while the session is
        // inactive.
        int i4 = guardState;
        int i5 = i4 & 0x15;
        int i6 = i4 ^ 0x15 | i5;
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        guardSeed = i7 % 128;
        int i8 = i7 % 2;
        return null;
    }

    private static Object setModeImpl(Object[] args) {
        ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
        // The ExifData goes straight to the processor's setSettings, unchecked; a null in args[1]
        // is forwarded as is.
        ExifData exifData = (ExifData) args[1];
        int i = 2 % 2;
        int i1 = guardSeed;
        int i2 = i1 ^ 0x55;
        int i3 = (i1 & 0x55 | i2) << 1;
        int i4 = -i2;
        int i5 = (i3 & i4) + (i3 | i4);
        guardState = i5 % 128;
        if (i5 % 2 != 0) {
            scanSessionFactory.processor.setSettings(exifData);
            int i6 = 28 / 0;
        } else {
            scanSessionFactory.processor.setSettings(exifData);
        }
        return null;
    }

    /**
     * Readiness depends only on the camera type: true for CAMERA1, false for any other value,
     * including null. Other methods use this answer to choose the frame path, to gate
     * setActiveImpl, and as the flag for the filter update.
     */
    private static Object isReadyImpl(Object[] args) {
        ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
        int i = 2 % 2;
        int i1 = guardSeed;
        int i2 = (i1 & 0x36) + (i1 | 0x36) - 1;
        guardState = i2 % 128;
        int i3 = i2 % 2;
        CameraApi cameraType = scanSessionFactory.cameraType;
        if (i3 != 0) {
            CameraApi camera1 = CameraApi.CAMERA1;
            ((Object) null).hashCode();
            throw null;
        }
        if (cameraType == CameraApi.CAMERA1) {
            int i4 = guardState;
            int i5 = i4 & 0x53;
            int i6 = ((i4 | 0x53) & ~i5) + (i5 << 1);
            guardSeed = i6 % 128;
            if (i6 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return true;
        }
        int i4 = guardSeed + 24;
        int i5 = ~i4 + (i4 << 1);
        guardState = i5 % 128;
        if (i5 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return false;
    }

    private static Object setActiveImpl(Object[] args) {
        ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
        // State changes only when the isReady check is true. For example, with a non-CAMERA1
        // camera, setActive(true) leaves active false and lastUpdateTime unchanged.
        boolean z = (Boolean) args[1];
        int i = 2 % 2;
        int i1 = guardState;
        int i2 = (i1 ^ 0x7b) + ((i1 & 0x7b) << 1);
        guardSeed = i2 % 128;
        updated: {
            if (i2 % 2 == 0) {
                boolean ready = (Boolean) dispatch(new Object[]{scanSessionFactory}, 2009457872, -2009457871,
                        System.identityHashCode(scanSessionFactory));
                int i3 = 24 / 0;
                if (!ready) {
                    break updated;
                }
            } else if (!(Boolean) dispatch(new Object[]{scanSessionFactory}, 2009457872, -2009457871,
                    System.identityHashCode(scanSessionFactory))) {
                break updated;
            }
            // The timestamp is taken on every accepted call, whether true or false, so elapsed in
            // computeResultImpl counts from the last switch either way.
            scanSessionFactory.active = z;
            scanSessionFactory.lastUpdateTime = System.currentTimeMillis();
            if (z) {
                int i3 = guardState;
                int i4 = i3 & 0xf;
                int i5 = ((i3 ^ 0xf | i4) << 1) - ((i3 | 0xf) & ~i4);
                guardSeed = i5 % 128;
                int i6 = i5 % 2;
                // Turning the session on also runs the resetState() key pair, after the flag and
                // time are already set.
                dispatch(new Object[]{scanSessionFactory}, 9209221, -9209209, System.identityHashCode(scanSessionFactory));
                int i7 = guardSeed;
                int i8 = i7 & 0x4b;
                int i9 = i8 + (i7 ^ 0x4b | i8);
                guardState = i9 % 128;
                int i10 = i9 % 2;
            }
        }
        int i3 = guardState + 24;
        int i4 = ~i3 + (i3 << 1);
        guardSeed = i4 % 128;
        int i5 = i4 % 2;
        return null;
    }

    private static Object setThresholdImpl(Object[] args) {
        ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
        // args[1] is read as a Number, so a boxed Float or any other numeric box is accepted and
        // converted to float.
        float threshold = ((Number) args[1]).floatValue();
        int i = 2 % 2;
        int i1 = guardState;
        int i2 = i1 & 0x1f;
        int i3 = i1 ^ 0x1f | i2;
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        guardSeed = i4 % 128;
        if (i4 % 2 == 0) {
            scanSessionFactory.processor.setThreshold(threshold);
            ((Object) null).hashCode();
            throw null;
        }
        scanSessionFactory.processor.setThreshold(threshold);
        int i5 = guardSeed + 43;
        guardState = i5 % 128;
        int i6 = i5 % 2;
        return null;
    }

    private static Object isIntervalElapsedImpl(Object[] args) {
        try {
            ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
            // The interval is read through Number, so the boxed Long that the wrappers put in
            // args[1] works, and so does any other numeric box.
            long interval = ((Number) args[1]).longValue();
            int i = 2 % 2;
            int i1 = guardState;
            int i2 = (i1 ^ 0x11) + ((i1 & 0x11) << 1);
            guardSeed = i2 % 128;
            boolean recent;
            if (i2 % 2 == 0) {
                // The answer comes from the processor's isRecent and is returned boxed as a
                // Boolean.
                recent = scanSessionFactory.processor.isRecent(interval);
                int i3 = 89 / 0;
            } else {
                recent = scanSessionFactory.processor.isRecent(interval);
            }
            int i3 = guardSeed + 121;
            guardState = i3 % 128;
            int i4 = i3 % 2;
            return recent;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static Object resetStateImpl(Object[] args) {
        ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
        int i = 2 % 2;
        int i1 = guardState;
        int i2 = i1 & 0x31;
        int i3 = (i1 ^ 0x31 | i2) << 1;
        int i4 = -((i1 | 0x31) & ~i2);
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        guardSeed = i5 % 128;
        if (i5 % 2 == 0) {
            // No session field changes here; only the processor is asked to refresh itself before
            // null is returned.
            scanSessionFactory.processor.refresh();
            ((Object) null).hashCode();
            throw null;
        }
        scanSessionFactory.processor.refresh();
        int i6 = guardState;
        int i7 = i6 & ~0x2d | ~i6 & 0x2d;
        int i8 = (i6 & 0x2d) << 1;
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        guardSeed = i9 % 128;
        int i10 = i9 % 2;
        return null;
    }

    private static Object isTimedOutImpl(Object[] args) {
        try {
            ScanSessionFactory scanSessionFactory = (ScanSessionFactory) args[0];
            long timeout = ((Number) args[1]).longValue();
            int i = 2 % 2;
            int i1 = guardState;
            int i2 = ((i1 | 8) << 1) - (i1 ^ 8);
            int i3 = ~i2 + (i2 << 1);
            guardSeed = i3 % 128;
            int i4 = i3 % 2;
            // The answer is the processor's isExpired result for the given value, returned boxed;
            // the try/catch lets its checked exceptions out unchecked.
            AdaptiveFilter processor = scanSessionFactory.processor;
            if (i4 == 0) {
                processor.isExpired(timeout);
                ((Object) null).hashCode();
                throw null;
            }
            return processor.isExpired(timeout);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Marks the filter state with whether this session's camera is anything other than CAMERA1.
     * The method is synchronized on the session, so threads finishing frames on the same session
     * write usesCamera2 one at a time.
     */
    private synchronized void applyResult(FilterState filterState) {
        int i = 2 % 2;
        int i1 = guardState;
        int i2 = i1 & ~3 | ~i1 & 3;
        int i3 = (i1 & 3) << 1;
        int i4 = (i2 & i3) + (i3 | i2);
        guardSeed = i4 % 128;
        if (i4 % 2 != 0) {
            boolean usesCamera2;
            if (this.cameraType != CameraApi.CAMERA1) {
                int i5 = guardState + 123;
                guardSeed = i5 % 128;
                int i6 = i5 % 2;
                int i7 = 2 % 2;
                usesCamera2 = true;
            } else {
                int i5 = guardSeed;
                int i6 = i5 & 0x65;
                int i7 = ((i5 ^ 0x65 | i6) << 1) - ((i5 | 0x65) & ~i6);
                guardState = i7 % 128;
                if (i7 % 2 == 0) {
                    int i8 = 2 % 2;
                }
                usesCamera2 = false;
            }
            filterState.usesCamera2 = usesCamera2;
            int i5 = guardSeed;
            int i6 = (i5 ^ 0x4e) + ((i5 & 0x4e) << 1) - 1;
            guardState = i6 % 128;
            int i7 = i6 % 2;
            return;
        }
        CameraApi camera1 = CameraApi.CAMERA1;
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override // com.jallelor.sdk.core.analysis.ScanSession
    public final String getDescription() {
        // The Object from dispatch is cast to String; a key pair that reached a case returning
        // another type would throw ClassCastException here.
        return (String) dispatch(new Object[]{this}, 631512886, -631512879, System.identityHashCode(this));
    }

    @Override // com.jallelor.sdk.core.analysis.ScanSession
    public final double getConfidence() {
        // The Double from dispatch is unboxed, so a null result would throw NullPointerException.
        return ((Double) dispatch(new Object[]{this}, -734524284, 734524292, System.identityHashCode(this))).doubleValue();
    }

    @Override // com.jallelor.sdk.core.analysis.ScanSession
    public final Bitmap getFrame() {
        return (Bitmap) dispatch(new Object[]{this}, -2126579145, 2126579149, System.identityHashCode(this));
    }

    private void resetState() {
        // setActiveImpl passes this same key pair to dispatch directly when it turns the session
        // on.
        dispatch(new Object[]{this}, 9209221, -9209209, System.identityHashCode(this));
    }

    private boolean isTimedOut(long timeout) throws AnalysisException {
        // The long is autoboxed to Long in the args array; computeResultImpl passes elapsed
        // through the same key pair on its inactive path.
        return (Boolean) dispatch(new Object[]{this, timeout}, 1675113692, -1675113686, System.identityHashCode(this));
    }

    private boolean isIntervalElapsed(long interval) throws AnalysisException {
        // computeResultImpl uses this same key pair on its active path to ask about elapsed time
        // when a face is present.
        return (Boolean) dispatch(new Object[]{this, interval}, -773070232, 773070232, System.identityHashCode(this));
    }

    @Override // com.jallelor.sdk.core.analysis.ScanSession
    public final void setActive(boolean z) {
        dispatch(new Object[]{this, z}, -680570791, 680570793, System.identityHashCode(this));
    }

    private boolean isReady() {
        // analyzeFrameImpl, computeFallbackResultImpl and setActiveImpl pass this same key pair to
        // dispatch themselves instead of calling this method.
        return (Boolean) dispatch(new Object[]{this}, 2009457872, -2009457871, System.identityHashCode(this));
    }

    private SessionState computeResult(Bitmap bitmap, Face face) throws AnalysisException {
        // analyzeFrameImpl routes sessions that answer ready through this key pair.
        return (SessionState) dispatch(new Object[]{this, bitmap, face}, -1532568957, 1532568968, System.identityHashCode(this));
    }

    private SessionState computeFallbackResult(Bitmap bitmap, Face face) throws AnalysisException {
        // analyzeFrameImpl uses this key pair for sessions that are not ready, and
        // computeResultImpl uses it on its active path.
        return (SessionState) dispatch(new Object[]{this, bitmap, face}, -226990779, 226990782, System.identityHashCode(this));
    }

    @Override // com.jallelor.sdk.core.analysis.ScanSession
    public final SessionState analyzeFrame(Bitmap bitmap, Face face) throws AnalysisException {
        // The face may be null; the frame paths in this class test for that rather than rejecting
        // it up front.
        return (SessionState) dispatch(new Object[]{this, bitmap, face}, -530817277, 530817286, System.identityHashCode(this));
    }

    @Override // com.jallelor.sdk.core.analysis.ScanSession
    public final void setThreshold(float f) {
        // The float is boxed as a Float in the args array and read back through Number on the
        // receiving side.
        dispatch(new Object[]{this, f}, -1533168100, 1533168105, System.identityHashCode(this));
    }

    @Override // com.jallelor.sdk.core.analysis.ScanSession
    public final void setMode(ExifData exifData) {
        dispatch(new Object[]{this, exifData}, 1196427069, -1196427059, System.identityHashCode(this));
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // At the call sites T is inferred as RuntimeException, which is why those callers need not
        // declare checked exceptions.
        throw (T) thrown;
    }
}
