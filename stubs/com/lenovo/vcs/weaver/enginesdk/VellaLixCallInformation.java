// Stand-in for the video engine SDK's in-process call record: state, end reason and the media switches
// the app sets (no media flows).
package com.lenovo.vcs.weaver.enginesdk;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;

public class VellaLixCallInformation {
    private VellaLixCallConfiguration callConfiguration;
    /** A call the app builds itself has not been confirmed by the engine yet. */
    private VellaLixCallState callState = VellaLixCallState.ES_STATE_ON_CALL_REQUEST_CALLING_OUT;
    private VellaLixCallEndReason callEndReason;
    private long callStartTime;
    private long callEndTime;
    private boolean transmitingVideoPaused;
    private boolean transmitAudioOn = true;
    private boolean transmitVideoOn = true;
    private int localVideoFilterId;
    private long sentFrames;

    public VellaLixCallConfiguration getCallConfiguration() {
        return callConfiguration;
    }

    public void setCallConfiguration(VellaLixCallConfiguration callConfiguration) {
        this.callConfiguration = callConfiguration;
    }

    /** The SIP session of the call, named after its local token. */
    public String getCallSessionId() {
        return callConfiguration == null ? null : "call-" + callConfiguration.getCallLocalToken();
    }

    public VellaLixCallState getCallState() {
        return callState;
    }

    public void setCallState(VellaLixCallState callState) {
        this.callState = callState;
    }

    public VellaLixCallEndReason getCallEndReason() {
        return callEndReason;
    }

    public void setCallEndReason(VellaLixCallEndReason callEndReason) {
        this.callEndReason = callEndReason;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public long getCallEndTime() {
        return callEndTime;
    }

    public void setCallEndTime(long callEndTime) {
        this.callEndTime = callEndTime;
    }

    public void setTransmitingVideoPaused(boolean paused) {
        this.transmitingVideoPaused = paused;
    }

    /** Whether the local audio and video go to the far end (the third flag asks to tell the far end). */
    public void setTransmitToRemoteOn(boolean audioOn, boolean videoOn, boolean notifyRemote) {
        this.transmitAudioOn = audioOn;
        this.transmitVideoOn = videoOn;
    }

    public void synchronizeLocalVideoFilterToRemote(long callLocalToken, int filterId) {
        if (callConfiguration != null && callConfiguration.getCallLocalToken() == callLocalToken) {
            localVideoFilterId = filterId;
        }
    }

    /** Frames are counted only while the call is active and video is not paused; nothing is encoded. */
    public void sendDataOnMainVideoChannel(VellaLixVideoPixelFormat format, int width, int height,
            char rotation, byte[] data) {
        if (callState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION && !transmitingVideoPaused
                && data != null) {
            sentFrames++;
        }
    }
}
