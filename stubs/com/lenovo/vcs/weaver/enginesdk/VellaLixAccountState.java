// Stand-in for the video engine SDK's VellaLixAccountState (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixAccountState {
    ES_STATE_ON_ACC_REGISTERING,
    ES_STATE_ON_ACC_REGISTERED,
    ES_STATE_ON_ACC_REGISTER_FAILED,
    ES_STATE_ON_ACC_UNREGISTERED;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixAccountState swigToEnum(int swigValue) {
        VellaLixAccountState[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixAccountState.class + " with value " + swigValue);
    }
}
