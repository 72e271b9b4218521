// Stand-in for the video engine SDK's call configuration as the SIP service reports it (no native library).
package com.lenovo.vcs.weaver.enginesdk.aidl.model;

import com.lenovo.vcs.weaver.enginesdk.VellaLixSessionDirection;

public class CallConfiguration {
    private final long callToken;
    private final String remoteAccountId;
    private final boolean mainVideoEnabled;
    private final VellaLixSessionDirection callDirection;

    public CallConfiguration(long callToken, String remoteAccountId, boolean mainVideoEnabled,
            VellaLixSessionDirection callDirection) {
        this.callToken = callToken;
        this.remoteAccountId = remoteAccountId;
        this.mainVideoEnabled = mainVideoEnabled;
        this.callDirection = callDirection;
    }

    public long getCallToken() {
        return callToken;
    }

    public String getRemoteAccountId() {
        return remoteAccountId;
    }

    public boolean isMainVideoEnabled() {
        return mainVideoEnabled;
    }

    public VellaLixSessionDirection getCallDirection() {
        return callDirection;
    }
}
