/*
 * Declares the calls a capture session receives: captures, messages, warnings, motion results,
 * progress per lens, JSON payloads and camera info, plus setters for its channel, log delegate and
 * state. A nested listener carries lifecycle events. SessionBridge invokes some of these methods
 * through one static dispatch method: each invoke method packs its arguments into an array and
 * passes fixed key and salt values. dispatch computes a selector that picks runDefault,
 * runOnCapture or runRequest, and two static counters are rewritten before and after each
 * forwarded call.
 */
package com.jallelor.sdk.core.session2;

import android.graphics.RectF;

import com.jallelor.sdk.api.exception.JalleLorException;
import com.jallelor.sdk.core.analysis.Analyzer;
import com.jallelor.sdk.core.camera.LensFacing;
import com.jallelor.sdk.core.capture.CameraInfo;
import com.jallelor.sdk.core.capture.Encoding;
import com.jallelor.sdk.core.capture.FrameInfo;
import com.jallelor.sdk.core.codec3.CaptureData;
import com.jallelor.sdk.core.config.ConfigProvider;
import com.jallelor.sdk.core.flow3.FrameResult;
import com.jallelor.sdk.core.logging.LogEntry;
import com.jallelor.sdk.core.motion.MotionData;
import com.jallelor.sdk.core.state4.Response2;
import com.jallelor.sdk.core.state4.Token;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public interface SessionController {
    void onCapture();

    void onMessage(String message);

    void onWarning(String warning);

    void onResult(MotionData motionData);

    void onProgress(LensFacing lensFacing, int value);

    void onJson(JSONObject json);

    void requestFrame(Response2 response, Function1<? super Token.SlotToken, Unit> callback);

    /**
     * Declared to throw JalleLorException, so callers must handle a rejected submission. The
     * timestamp is a boxed Long, unlike the primitive flag.
     */
    void submitFrame(byte[] frame, Long timestamp, List<FrameResult> results, RectF firstRect, RectF secondRect,
            String text, CaptureData captureData, Encoding encoding, boolean flag) throws JalleLorException;

    void setComponents(Analyzer.Channel channel);

    void setDelegate(LogEntry entry);

    void setState(int state);

    void onRelease();

    void onCamera(CameraInfo cameraInfo);

    /**
     * Lifecycle and status events for the session. Progress arrives here as a single double, while
     * onProgress above takes a lens and an int.
     */
    interface SessionListener {
        void onError(JalleLorException exception);

        void onConfig(ConfigProvider configProvider);

        void onProgress(double progress);

        void onFrameInfo(FrameInfo frameInfo);

        void onStarted();

        void onReady();

        void onProcessing();

        void onCompleted();

        void onCancelled();
    }

    /**
     * Holds no instance state; every method is static and shares the two counters below.
     */
    final class SessionBridge {
        /**
         * Counter starting at 1. Each run method stores a value reduced mod 128 here or in
         * throwsCounter, and later parity tests read it.
         */
        private static int finallyCounter = 1;
        private static int throwsCounter;

        // Routes to the operation chosen by the key and salt.
        public static Object dispatch(Object[] args, int key, int salt, int seed) {
            int notSalt = ~salt;
            int notKey = ~key;
            int notSeed = ~seed;
            int selector = key * -1965 + salt * 984 + (key | notSalt) * 983 + (~(notSalt | notSeed) | notKey) * -983
                    + (~(notKey | salt) | ~(notSeed | notKey)) * 983;
            if (selector != 1) {
                if (selector != 2) {
                    return runRequest(args);
                }
                return runOnCapture(args);
            }
            return runDefault(args);
        }

        /**
         * Sends only the controller, so the branch reached must read nothing beyond args[0]. The
         * result of dispatch is discarded.
         */
        public static void invokeResult(SessionController o) {
            Object[] objArray = new Object[]{o};
            dispatch(objArray, 1949919961, -1949919959, (int) System.currentTimeMillis());
        }

        /**
         * Same single-argument shape as invokeResult, with its own key and salt pair, so it can
         * reach a different branch.
         */
        public static void invokeVoid(SessionController o) {
            Object[] objArray = new Object[]{o};
            dispatch(objArray, -1555168667, 1555168668, (int) System.currentTimeMillis());
        }

        /**
         * Passes the controller and the response as args[0] and args[1], the shape runRequest
         * reads.
         */
        public static void invokeRequest(SessionController o, Response2 response2) {
            Object[] objArray = new Object[]{o, response2};
            dispatch(objArray, 1857947518, -1857947518, (int) System.currentTimeMillis());
        }

        /**
         * Calls onWarning with a null string, so implementations reached this way must accept null
         * for the warning.
         */
        private static Object runDefault(Object[] args) {
            SessionController sessionController = (SessionController) args[0];
            String string = null;
            int n = 2 % 2;
            int n2 = SessionBridge.throwsCounter + 77;
            SessionBridge.finallyCounter = n2 % 128;
            int n3 = n2 % 2;
            sessionController.onWarning(string);
            int n4 = SessionBridge.finallyCounter;
            int n5 = n4 & 0x53;
            int n6 = n4 ^ 0x53;
            n6 = n5 | n6;
            int n7 = ((n5 | n6) << 1) - (n6 ^ n5);
            SessionBridge.throwsCounter = n7 % 128;
            if (n7 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }

        /**
         * Forwards the response to requestFrame with a null callback, so an implementation reached
         * this way gets no Function1 to call back.
         */
        private static Object runRequest(Object[] args) {
            SessionController sessionController = (SessionController) args[0];
            Response2 response2 = (Response2) args[1];
            int n = 2 % 2;
            int n2 = SessionBridge.finallyCounter;
            int n3 = -2 - ~((n2 ^ 0x1C) + ((n2 & 0x1C) << 1));
            SessionBridge.throwsCounter = n3 % 128;
            int n4 = n3 % 2;
            Object object = null;
            sessionController.requestFrame(response2, (Function1) object);
            int n5 = SessionBridge.throwsCounter;
            int n6 = (n5 ^ 0xF) + ((n5 & 0xF) << 1);
            SessionBridge.finallyCounter = n6 % 128;
            if (n6 % 2 == 0) {
                throw null;
            }
            return null;
        }

        /**
         * Calls onCapture on the controller between two counter updates. It returns null, as the
         * other run methods do, since the invoke methods ignore the result.
         */
        private static Object runOnCapture(Object[] args) {
            SessionController sessionController = (SessionController) args[0];
            int n = 2 % 2;
            int n2 = SessionBridge.finallyCounter;
            int n3 = n2 & 0x27;
            int n4 = n2 ^ 0x27;
            int n5 = n3 | n4;
            int n6 = n3 - ~n5 - 1;
            SessionBridge.throwsCounter = n6 % 128;
            int n7 = n6 % 2;
            sessionController.onCapture();
            int n8 = SessionBridge.throwsCounter;
            int n9 = (n8 & 0x45) + (n8 | 0x45);
            SessionBridge.finallyCounter = n9 % 128;
            if (n9 % 2 == 0) {
                throw null;
            }
            return null;
        }
    }
}
