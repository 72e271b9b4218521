// Stand-in for the video engine SDK's VellaLixMediaChannelSetupMode (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixMediaChannelSetupMode {
    ES_MEDIA_CHANNEL_DISABLED,
    ES_MEDIA_CHANNEL_PRE_LOADED;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixMediaChannelSetupMode swigToEnum(int swigValue) {
        VellaLixMediaChannelSetupMode[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixMediaChannelSetupMode.class + " with value " + swigValue);
    }
}
