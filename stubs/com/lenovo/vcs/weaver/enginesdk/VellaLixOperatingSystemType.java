// Stand-in for the video engine SDK's VellaLixOperatingSystemType (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixOperatingSystemType {
    ES_OS_TYPE_ANDROID4;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixOperatingSystemType swigToEnum(int swigValue) {
        VellaLixOperatingSystemType[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixOperatingSystemType.class + " with value " + swigValue);
    }
}
