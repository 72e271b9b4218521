// Stand-in for the video engine SDK's in-process account configuration (no native library).
package com.lenovo.vcs.weaver.enginesdk;

public class VellaLixAccountConfiguration {
    private final String localAccountId;
    private final String localPhoneNumber;

    public VellaLixAccountConfiguration(String localAccountId, String localPhoneNumber) {
        this.localAccountId = localAccountId;
        this.localPhoneNumber = localPhoneNumber;
    }

    public String getLocalAccountId() {
        return localAccountId;
    }

    public String getLocalPhoneNumber() {
        return localPhoneNumber;
    }
}
