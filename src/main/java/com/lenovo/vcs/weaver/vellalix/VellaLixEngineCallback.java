/*
 * Connects Java code to engine, call and account state notifications: the public constructor
 * allocates a native callback object and then registers this Java object with it through
 * director_connect. Subclasses override the on...Changed methods; each base method checks the
 * runtime class and calls either the plain native entry point or its SwigExplicit variant, passing
 * both the argument's address and the argument itself. swigReleaseOwnership and swigTakeOwnership
 * move ownership of the native object, which decides whether delete releases it.
 */
package com.lenovo.vcs.weaver.vellalix;

public class VellaLixEngineCallback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VellaLixEngineCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VellaLixEngineCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VellaLixJNI.delete_VellaLixEngineCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes delete only zero the address, without releasing the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // After release, delete and finalize only zero the address; the native side is told through
    // change_ownership.
    VellaLixJNI.VellaLixEngineCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    VellaLixJNI.VellaLixEngineCallback_change_ownership(this, swigCPtr, true);
  }

  public void onAccountStateChanged(VellaLixAccountInformation acc_info) {
    // Only an exact VellaLixEngineCallback instance uses the plain entry point; a subclass
    // reaching this method, for example through super, uses the SwigExplicit one.
    if (getClass() == VellaLixEngineCallback.class) VellaLixJNI.VellaLixEngineCallback_onAccountStateChanged(swigCPtr, this, VellaLixAccountInformation.getCPtr(acc_info), acc_info); else VellaLixJNI.VellaLixEngineCallback_onAccountStateChangedSwigExplicitVellaLixEngineCallback(swigCPtr, this, VellaLixAccountInformation.getCPtr(acc_info), acc_info);
  }

  public void onCallStateChanged(VellaLixCallInformation info) {
    if (getClass() == VellaLixEngineCallback.class) VellaLixJNI.VellaLixEngineCallback_onCallStateChanged(swigCPtr, this, VellaLixCallInformation.getCPtr(info), info); else VellaLixJNI.VellaLixEngineCallback_onCallStateChangedSwigExplicitVellaLixEngineCallback(swigCPtr, this, VellaLixCallInformation.getCPtr(info), info);
  }

  public void onEngineStateChanged(VellaLixEngineInformation info) {
    if (getClass() == VellaLixEngineCallback.class) VellaLixJNI.VellaLixEngineCallback_onEngineStateChanged(swigCPtr, this, VellaLixEngineInformation.getCPtr(info), info); else VellaLixJNI.VellaLixEngineCallback_onEngineStateChangedSwigExplicitVellaLixEngineCallback(swigCPtr, this, VellaLixEngineInformation.getCPtr(info), info);
  }

  public VellaLixEngineCallback() {
    // Allocates the native object as owned before connecting, so swigCPtr is already set.
    this(VellaLixJNI.new_VellaLixEngineCallback(), true);
    // Registers this object, with its address and ownership flag, on the native side.
    VellaLixJNI.VellaLixEngineCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
