// Stand-in for the video engine SDK's call state record as the SIP service reports it (no native library).
package com.lenovo.vcs.weaver.enginesdk.aidl.model;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;

public class CallInfo {
    private final CallConfiguration callConfiguration;
    private final String sessionId;
    private VellaLixCallState callState;
    /** Seconds since the epoch; 0 while the call never became active. */
    private int callStartTime;
    private int callEndTime;

    public CallInfo(CallConfiguration callConfiguration, String sessionId, VellaLixCallState callState,
            int callStartTime, int callEndTime) {
        this.callConfiguration = callConfiguration;
        this.sessionId = sessionId;
        this.callState = callState;
        this.callStartTime = callStartTime;
        this.callEndTime = callEndTime;
    }

    public CallConfiguration getCallConfiguration() {
        return callConfiguration;
    }

    public String getSessionId() {
        return sessionId;
    }

    public VellaLixCallState getCallState() {
        return callState;
    }

    public void setCallState(VellaLixCallState callState) {
        this.callState = callState;
    }

    public int getCallStartTime() {
        return callStartTime;
    }

    public int getCallEndTime() {
        return callEndTime;
    }
}
