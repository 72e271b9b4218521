// Stand-in for the video engine SDK's VellaLixMsgSender (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixMsgSender {
    ES_MSG_SENDER_ANY,
    ES_MSG_SENDER_UI_CALL,
    ES_MSG_SENDER_UI_DIALOG;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixMsgSender swigToEnum(int swigValue) {
        VellaLixMsgSender[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixMsgSender.class + " with value " + swigValue);
    }
}
