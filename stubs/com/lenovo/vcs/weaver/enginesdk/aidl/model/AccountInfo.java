// Stand-in for the video engine SDK's account state record (no native library).
package com.lenovo.vcs.weaver.enginesdk.aidl.model;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;

public class AccountInfo {
    private AccountConfiguration accountConfiguration;
    private VellaLixAccountState accountState = VellaLixAccountState.ES_STATE_ON_ACC_UNREGISTERED;

    public AccountInfo(AccountConfiguration accountConfiguration) {
        this.accountConfiguration = accountConfiguration;
    }

    public AccountConfiguration getAccountConfiguration() {
        return accountConfiguration;
    }

    public VellaLixAccountState getAccountState() {
        return accountState;
    }

    public void setAccountState(VellaLixAccountState accountState) {
        this.accountState = accountState;
    }
}
