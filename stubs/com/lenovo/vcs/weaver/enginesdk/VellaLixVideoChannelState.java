// Stand-in for the video engine SDK's VellaLixVideoChannelState (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixVideoChannelState {
    ES_STATE_ON_VIDEO_CHANNEL_INACTIVE,
    ES_STATE_ON_VIDEO_CHANNEL_ACTIVE;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixVideoChannelState swigToEnum(int swigValue) {
        VellaLixVideoChannelState[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixVideoChannelState.class + " with value " + swigValue);
    }
}
