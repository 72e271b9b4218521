/*
 * Wraps a native audio-control record by its address in swigCPtr, with reservedParameter carried
 * as a long. The public constructor allocates an owned record; delete, also run from finalize,
 * releases it only while owned and then zeroes the address, so repeat calls do nothing.
 */
package com.lenovo.vcs.weaver.vellalix;

/**
 * Holds one native field, read and written through VellaLixJNI on every access.
 */
public class VellaLixEngineAudioControlParameter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VellaLixEngineAudioControlParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VellaLixEngineAudioControlParameter obj) {
    // A null wrapper yields address 0 instead of throwing.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the native release so it cannot happen twice.
        swigCMemOwn = false;
        VellaLixJNI.delete_VellaLixEngineAudioControlParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setReservedParameter(long value) {
    VellaLixJNI.VellaLixEngineAudioControlParameter_reservedParameter_set(swigCPtr, this, value);
  }

  public long getReservedParameter() {
    return VellaLixJNI.VellaLixEngineAudioControlParameter_reservedParameter_get(swigCPtr, this);
  }

  public VellaLixEngineAudioControlParameter() {
    // Passing true marks the new record as owned by this wrapper.
    this(VellaLixJNI.new_VellaLixEngineAudioControlParameter(), true);
  }

}
