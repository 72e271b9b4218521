// Stand-in for the video engine SDK's VellaLixCPUInstruction (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixCPUInstruction {
    ES_CPU_INSTRUCTION_NEON,
    ES_CPU_INSTRUCTION_INTELX86;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixCPUInstruction swigToEnum(int swigValue) {
        VellaLixCPUInstruction[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixCPUInstruction.class + " with value " + swigValue);
    }
}
