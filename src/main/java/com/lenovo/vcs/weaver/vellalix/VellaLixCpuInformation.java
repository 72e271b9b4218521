/*
 * Wraps a native CPU-information record held by its address in swigCPtr; every getter and setter
 * crosses to VellaLixJNI, so no field value is stored in Java. The public constructor allocates
 * the record and marks it owned, so delete, called directly or from finalize, passes it to
 * VellaLixJNI for release once; a wrapper built with cMemoryOwn false leaves the record to its
 * owner. Enum fields travel as integer codes through swigValue and swigToEnum.
 */
package com.lenovo.vcs.weaver.vellalix;

public class VellaLixCpuInformation {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VellaLixCpuInformation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VellaLixCpuInformation obj) {
    // A null wrapper yields address 0 instead of throwing.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native release, and the address is zeroed after, so a
        // second delete or a later finalize does nothing.
        swigCMemOwn = false;
        VellaLixJNI.delete_VellaLixCpuInformation(swigCPtr);
      }
      // Borrowed records also get their address zeroed, detaching the wrapper without releasing
      // memory.
      swigCPtr = 0;
    }
  }

  public void setCpuCoreCount(int value) {
    VellaLixJNI.VellaLixCpuInformation_cpuCoreCount_set(swigCPtr, this, value);
  }

  public int getCpuCoreCount() {
    return VellaLixJNI.VellaLixCpuInformation_cpuCoreCount_get(swigCPtr, this);
  }

  public void setCpuFrequencyInMhz(int value) {
    VellaLixJNI.VellaLixCpuInformation_cpuFrequencyInMhz_set(swigCPtr, this, value);
  }

  public int getCpuFrequencyInMhz() {
    return VellaLixJNI.VellaLixCpuInformation_cpuFrequencyInMhz_get(swigCPtr, this);
  }

  public void setInstruction(VellaLixCPUInstruction value) {
    // A null value throws NullPointerException at swigValue().
    VellaLixJNI.VellaLixCpuInformation_instruction_set(swigCPtr, this, value.swigValue());
  }

  public VellaLixCPUInstruction getInstruction() {
    // swigToEnum throws IllegalArgumentException if the native value has no matching constant.
    return VellaLixCPUInstruction.swigToEnum(VellaLixJNI.VellaLixCpuInformation_instruction_get(swigCPtr, this));
  }

  public void setManufacturer(VellaLixCPUManufacturer value) {
    VellaLixJNI.VellaLixCpuInformation_manufacturer_set(swigCPtr, this, value.swigValue());
  }

  public VellaLixCPUManufacturer getManufacturer() {
    return VellaLixCPUManufacturer.swigToEnum(VellaLixJNI.VellaLixCpuInformation_manufacturer_get(swigCPtr, this));
  }

  public void setMips(int value) {
    VellaLixJNI.VellaLixCpuInformation_mips_set(swigCPtr, this, value);
  }

  public int getMips() {
    return VellaLixJNI.VellaLixCpuInformation_mips_get(swigCPtr, this);
  }

  public VellaLixCpuInformation() {
    this(VellaLixJNI.new_VellaLixCpuInformation(), true);
  }

}
