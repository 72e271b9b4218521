// Stand-in for the video engine SDK's in-process account record (no native library).
package com.lenovo.vcs.weaver.enginesdk;

public class VellaLixAccountInformation {
    private final VellaLixAccountConfiguration accountConfiguration;

    public VellaLixAccountInformation(VellaLixAccountConfiguration accountConfiguration) {
        this.accountConfiguration = accountConfiguration;
    }

    public VellaLixAccountConfiguration getAccountConfiguration() {
        return accountConfiguration;
    }
}
