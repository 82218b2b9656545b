/*
 * Holds per-session values: the operation type, capture mode, flow id, attempt count and session
 * id. startSession wraps the id in a new StringHolder, so getSessionInfo returns null before a
 * session starts and after clearSessionInfo. The other fields keep their values across those two
 * calls.
 */
package com.garvolor.sdk.android.storage;

import com.garvolor.sdk.android.models.StringHolder;

public class SessionState {
    public enum OperationType {
        ENROLL (0),
        VERIFY (1);

        /**
         * Each code is stored explicitly (ENROLL 0, VERIFY 1), so reordering the constants would
         * not change it.
         */
        public final int code;
        OperationType(int code) {
            this.code = code;
        }
    }

    public enum CaptureMode {
        GPA (0),
        LA (1);

        public final int code;
        CaptureMode(int code) {
            this.code = code;
        }
    }

    /**
     * The operation type and capture mode are null until their setters run; the flow id and
     * attempt count start at 0.
     */
    private OperationType operationType = null;
    private CaptureMode captureMode = null;
    private int flowId = 0;
    private StringHolder sessionInfo = null;
    private int attemptCount = 0;

    public SessionState(){

    }

    public void clearSessionInfo(){
        sessionInfo = null;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public void setCaptureMode(CaptureMode captureMode) {
        this.captureMode = captureMode;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public void startSession(String sessionId){
        this.sessionInfo = new StringHolder();
        this.sessionInfo.setValue(sessionId);
    }

    public int getFlowId(){
        return flowId;
    }

    public CaptureMode getCaptureMode(){
        return captureMode;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public StringHolder getSessionInfo() {
        return sessionInfo;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }
}
