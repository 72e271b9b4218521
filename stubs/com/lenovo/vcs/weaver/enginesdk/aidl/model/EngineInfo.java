// Stand-in for the video engine SDK's engine state record (no native library).
package com.lenovo.vcs.weaver.enginesdk.aidl.model;

import com.lenovo.vcs.weaver.enginesdk.VellaLixEngineState;

public class EngineInfo {
    private EngineConfiguration engineConfiguration;
    private VellaLixEngineState engineState = VellaLixEngineState.ES_STATE_ON_ENGINE_DISCONNECTED;

    public EngineConfiguration getEngineConfiguration() {
        return engineConfiguration;
    }

    public void setEngineConfiguration(EngineConfiguration engineConfiguration) {
        this.engineConfiguration = engineConfiguration;
    }

    public VellaLixEngineState getEngineState() {
        return engineState;
    }

    public void setEngineState(VellaLixEngineState engineState) {
        this.engineState = engineState;
    }
}
