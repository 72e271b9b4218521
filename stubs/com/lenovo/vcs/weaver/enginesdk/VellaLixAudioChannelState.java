// Stand-in for the video engine SDK's VellaLixAudioChannelState (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixAudioChannelState {
    ES_STATE_ON_AUDIO_CHANNEL_MUTE,
    ES_STATE_ON_AUDIO_CHANNEL_UNMUTE;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixAudioChannelState swigToEnum(int swigValue) {
        VellaLixAudioChannelState[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixAudioChannelState.class + " with value " + swigValue);
    }
}
