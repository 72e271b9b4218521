// Stand-in for the video engine SDK's VellaLixEngineState (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixEngineState {
    ES_STATE_ON_ENGINE_DISCONNECTED,
    ES_STATE_ON_ENGINE_CONNECTED;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixEngineState swigToEnum(int swigValue) {
        VellaLixEngineState[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixEngineState.class + " with value " + swigValue);
    }
}
