// Stand-in for the video engine SDK's VellaLixServerType (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixServerType {
    ES_OFFICIAL_ONLINE_SERVER,
    ES_TESTER_TESTING_SERVER,
    ES_ENGINEER_DEVELOPMENT_SERVER,
    ES_QINYOUYUE_ONLINE_SERVER,
    ES_QINYOUYUE_TEST_SERVER,
    ES_QINYOUYUE_DEV_SERVER;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixServerType swigToEnum(int swigValue) {
        VellaLixServerType[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixServerType.class + " with value " + swigValue);
    }
}
