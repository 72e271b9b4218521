// Stand-in for the video engine SDK's VellaLixSessionDirection (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixSessionDirection {
    OUTGOING,
    INCOMMING;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixSessionDirection swigToEnum(int swigValue) {
        VellaLixSessionDirection[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixSessionDirection.class + " with value " + swigValue);
    }
}
