// Stand-in for the video engine SDK's CPU description (handed to the engine at init; no native library).
package com.lenovo.vcs.weaver.enginesdk.aidl.model;

import com.lenovo.vcs.weaver.enginesdk.VellaLixCPUInstruction;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCPUManufacturer;

public class CpuInfo {
    private int coreNum;
    private int frequencyMhz;
    private VellaLixCPUInstruction instruction;
    private VellaLixCPUManufacturer manufacturer;

    public void setCoreNum(int coreNum) {
        this.coreNum = coreNum;
    }

    public void setFrequencyMhz(int frequencyMhz) {
        this.frequencyMhz = frequencyMhz;
    }

    public void setInstruction(VellaLixCPUInstruction instruction) {
        this.instruction = instruction;
    }

    public void setManufacturer(VellaLixCPUManufacturer manufacturer) {
        this.manufacturer = manufacturer;
    }

    @Override
    public String toString() {
        return "CpuInfo[" + coreNum + " cores, " + frequencyMhz + " MHz, " + instruction + ", " + manufacturer + "]";
    }
}
