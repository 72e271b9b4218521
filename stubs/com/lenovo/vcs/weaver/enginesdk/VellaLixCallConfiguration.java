// Stand-in for the video engine SDK's in-process call configuration (no native library).
package com.lenovo.vcs.weaver.enginesdk;

public class VellaLixCallConfiguration {
    private static long gNextToken = 1;

    private final long callLocalToken;
    private String localAccountId;
    private String remoteAccountId;
    private String calledAccountId;
    private boolean audioChannelEnabled;
    private boolean mainVideoChannelEnabled;
    private boolean secondVideoChannelEnabled;
    private boolean dataVideoChannelEnabled;
    private VellaLixSessionDirection callDirection = VellaLixSessionDirection.OUTGOING;

    public VellaLixCallConfiguration() {
        synchronized (VellaLixCallConfiguration.class) {
            callLocalToken = gNextToken++;
        }
    }

    public long getCallLocalToken() {
        return callLocalToken;
    }

    public String getLocalAccountId() {
        return localAccountId;
    }

    public void setLocalAccountId(String localAccountId) {
        this.localAccountId = localAccountId;
    }

    public String getRemoteAccountId() {
        return remoteAccountId;
    }

    public void setRemoteAccountId(String remoteAccountId) {
        this.remoteAccountId = remoteAccountId;
    }

    /** For an incoming call the engine fills in the account that called. */
    public String getCalledAccountId() {
        return calledAccountId;
    }

    public void setCalledAccountId(String calledAccountId) {
        this.calledAccountId = calledAccountId;
    }

    public boolean getAudioChannelEnabled() {
        return audioChannelEnabled;
    }

    public void setAudioChannelEnabled(boolean audioChannelEnabled) {
        this.audioChannelEnabled = audioChannelEnabled;
    }

    public boolean getMainVideoChannelEnabled() {
        return mainVideoChannelEnabled;
    }

    public void setMainVideoChannelEnabled(boolean mainVideoChannelEnabled) {
        this.mainVideoChannelEnabled = mainVideoChannelEnabled;
    }

    public void setSecondVideoChannelEnabled(boolean secondVideoChannelEnabled) {
        this.secondVideoChannelEnabled = secondVideoChannelEnabled;
    }

    public void setDataVideoChannelEnabled(boolean dataVideoChannelEnabled) {
        this.dataVideoChannelEnabled = dataVideoChannelEnabled;
    }

    public VellaLixSessionDirection getCallDirection() {
        return callDirection;
    }

    public void setCallDirection(VellaLixSessionDirection callDirection) {
        this.callDirection = callDirection;
    }
}
