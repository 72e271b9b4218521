/*
 * Wraps a native data-channel configuration record by address; call_id, serviceName and
 * callLocalToken are read and written on the native side through VellaLixJNI on each access. The
 * public constructor allocates an owned record; delete, also run from finalize, releases an owned
 * record only once and then zeroes the address.
 */
package com.lenovo.vcs.weaver.vellalix;

public class VellaLixDataChannelConfiguration {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VellaLixDataChannelConfiguration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VellaLixDataChannelConfiguration obj) {
    // A null wrapper yields address 0 instead of throwing.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership before the release keeps a repeated delete from releasing twice.
        swigCMemOwn = false;
        VellaLixJNI.delete_VellaLixDataChannelConfiguration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCall_id(int value) {
    VellaLixJNI.VellaLixDataChannelConfiguration_call_id_set(swigCPtr, this, value);
  }

  public int getCall_id() {
    return VellaLixJNI.VellaLixDataChannelConfiguration_call_id_get(swigCPtr, this);
  }

  public void setServiceName(String value) {
    // The wrapper keeps no reference to the String; the getter builds its result from the native
    // side.
    VellaLixJNI.VellaLixDataChannelConfiguration_serviceName_set(swigCPtr, this, value);
  }

  public String getServiceName() {
    return VellaLixJNI.VellaLixDataChannelConfiguration_serviceName_get(swigCPtr, this);
  }

  public void setCallLocalToken(long value) {
    VellaLixJNI.VellaLixDataChannelConfiguration_callLocalToken_set(swigCPtr, this, value);
  }

  public long getCallLocalToken() {
    return VellaLixJNI.VellaLixDataChannelConfiguration_callLocalToken_get(swigCPtr, this);
  }

  public VellaLixDataChannelConfiguration() {
    // Passing true marks the new record as owned, so delete will release it.
    this(VellaLixJNI.new_VellaLixDataChannelConfiguration(), true);
  }

}
