// Stand-in for the video engine SDK's VellaLixCPUManufacturer (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixCPUManufacturer {
    ES_CPU_MANUFACTURER_UNKNOWN,
    ES_CPU_MANUFACTURER_QCOM,
    ES_CPU_MANUFACTURER_MTK,
    ES_CPU_MANUFACTURER_INTEL;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixCPUManufacturer swigToEnum(int swigValue) {
        VellaLixCPUManufacturer[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixCPUManufacturer.class + " with value " + swigValue);
    }
}
