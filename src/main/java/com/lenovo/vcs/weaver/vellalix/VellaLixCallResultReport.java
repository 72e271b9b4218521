/*
 * Exposes one native call-result report record to Java as an object holding only a native address
 * and an ownership flag. The public constructor allocates a fresh native record through
 * VellaLixJNI and owns it. Each getter and setter passes that address to a matching static native
 * method, so no field value is ever held on the Java side. The two nested sample-info objects come
 * back as non-owning wrappers that point into native memory. The memory is released only by an
 * explicit delete or by finalization, and only if this wrapper owns it.
 */
package com.lenovo.vcs.weaver.vellalix;

public class VellaLixCallResultReport {
  /**
   * Address of the native record, or 0 when there is none, either after delete or when no record
   * was wrapped. Accessors pass it to native code without checking it, so calling them after
   * delete hands 0 across the boundary.
   */
  private long swigCPtr;

  /**
   * True only when this wrapper must free the native record. The public constructor sets it to
   * true and the getters for nested objects pass false. Subclasses in the package may read or
   * clear it to take over ownership.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native address without copying it. The cMemoryOwn flag decides whether
   * delete frees the record or only forgets it, so passing true for memory owned elsewhere would
   * free it twice.
   */
  protected VellaLixCallResultReport(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0 so callers can pass an optional object straight into a native
   * call. Reading the field of a non-null wrapper that has already been deleted also yields 0.
   */
  protected static long getCPtr(VellaLixCallResultReport obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets the garbage collector release native memory for wrappers that were never deleted. The
   * collector decides when this runs, and it may never run, so code that needs the memory back at
   * a known point should call delete itself.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Can be called any number of times; only the first call on an owning wrapper frees anything. It
   * is synchronized so an explicit delete racing with finalize cannot both reach the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clears ownership before the native free, so this wrapper never frees the same record a
        // second time.
        swigCMemOwn = false;
        VellaLixJNI.delete_VellaLixCallResultReport(swigCPtr);
      }
      // Zeroes the address whether or not the record was owned. A later delete or finalize then
      // skips the whole block, and a non-owning view simply forgets memory it never controlled.
      swigCPtr = 0;
    }
  }

  /**
   * Every accessor forwards the stored address together with this to VellaLixJNI. Passing this
   * keeps the wrapper reachable until the native call returns, so finalize cannot free the record
   * in the middle of an access.
   */
  public void setBiAudChnEnabled(boolean value) {
    VellaLixJNI.VellaLixCallResultReport_biAudChnEnabled_set(swigCPtr, this, value);
  }

  /**
   * Reads the flag from native memory on each call. Another wrapper around the same address
   * therefore sees a value set here right away.
   */
  public boolean getBiAudChnEnabled() {
    return VellaLixJNI.VellaLixCallResultReport_biAudChnEnabled_get(swigCPtr, this);
  }

  public void setBiAudSetup(boolean value) {
    VellaLixJNI.VellaLixCallResultReport_biAudSetup_set(swigCPtr, this, value);
  }

  public boolean getBiAudSetup() {
    return VellaLixJNI.VellaLixCallResultReport_biAudSetup_get(swigCPtr, this);
  }

  /**
   * Integer accessors carry a Java int, which is signed 32-bit. A millisecond count can reach at
   * most 2147483647, which is about 24.8 days; a larger value cannot be passed in from Java.
   */
  public void setBiAudioOutputEarphoneTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biAudioOutputEarphoneTimeInMs_set(swigCPtr, this,
        value);
  }

  public int getBiAudioOutputEarphoneTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biAudioOutputEarphoneTimeInMs_get(swigCPtr, this);
  }

  /**
   * Setters only write through and do not check the value. Negative or inconsistent durations are
   * stored as given as far as this class is concerned.
   */
  public void setBiAudioOutputLoudSpeakerTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biAudioOutputLoudSpeakerTimeInMs_set(swigCPtr, this,
        value);
  }

  public int getBiAudioOutputLoudSpeakerTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biAudioOutputLoudSpeakerTimeInMs_get(swigCPtr,
        this);
  }

  public void setBiAudioOutputSmallerSpeakerTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biAudioOutputSmallerSpeakerTimeInMs_set(swigCPtr, this,
        value);
  }

  public int getBiAudioOutputSmallerSpeakerTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biAudioOutputSmallerSpeakerTimeInMs_get(swigCPtr,
        this);
  }

  /**
   * Float accessors carry a single-precision value across the native boundary with no rounding or
   * range check on the Java side.
   */
  public void setBiAudioPLR(float value) {
    VellaLixJNI.VellaLixCallResultReport_biAudioPLR_set(swigCPtr, this, value);
  }

  public float getBiAudioPLR() {
    return VellaLixJNI.VellaLixCallResultReport_biAudioPLR_get(swigCPtr, this);
  }

  /**
   * Passes both the nested wrapper's address and the wrapper itself; getCPtr turns a null argument
   * into address 0. What the native setter then does with the nested record is decided on the
   * native side.
   */
  public void setBiAudioSampleInfo(VellaLixAudioBiInfo value) {
    VellaLixJNI.VellaLixCallResultReport_biAudioSampleInfo_set(swigCPtr, this,
        VellaLixAudioBiInfo.getCPtr(value), value);
  }

  /**
   * Wraps the returned address with ownership false, so deleting this view never frees the nested
   * record. Each call builds a new wrapper even for the same address, so compare results by
   * content, not by identity.
   */
  public VellaLixAudioBiInfo getBiAudioSampleInfo() {
    long cPtr = VellaLixJNI.VellaLixCallResultReport_biAudioSampleInfo_get(swigCPtr, this);
    // An address of 0 becomes null instead of a wrapper around nothing, so callers must check for
    // null before reading nested fields.
    return (cPtr == 0) ? null : new VellaLixAudioBiInfo(cPtr, false);
  }

  public void setBiCallEndingTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCallEndingTimeInMs_set(swigCPtr, this, value);
  }

  public int getBiCallEndingTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biCallEndingTimeInMs_get(swigCPtr, this);
  }

  /**
   * The Ms and Second accessors of one event, like this pair, reach separate native functions.
   * Setting one from Java never updates the other, so keep both in step if code depends on them
   * together.
   */
  public void setBiCalleeAnswerTimeOfMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCalleeAnswerTimeOfMs_set(swigCPtr, this, value);
  }

  public int getBiCalleeAnswerTimeOfMs() {
    return VellaLixJNI.VellaLixCallResultReport_biCalleeAnswerTimeOfMs_get(swigCPtr, this);
  }

  /**
   * Second-valued fields use the same 32-bit int as the millisecond fields. The same range
   * therefore allows far larger spans here, up to 2147483647 seconds.
   */
  public void setBiCalleeAnswerTimeOfSecond(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCalleeAnswerTimeOfSecond_set(swigCPtr, this, value);
  }

  public int getBiCalleeAnswerTimeOfSecond() {
    return VellaLixJNI.VellaLixCallResultReport_biCalleeAnswerTimeOfSecond_get(swigCPtr, this);
  }

  public void setBiCalleeResponseBusyTimeOfMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCalleeResponseBusyTimeOfMs_set(swigCPtr, this, value);
  }

  public int getBiCalleeResponseBusyTimeOfMs() {
    return VellaLixJNI.VellaLixCallResultReport_biCalleeResponseBusyTimeOfMs_get(swigCPtr, this);
  }

  public void setBiCalleeResponseBusyTimeOfSecond(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCalleeResponseBusyTimeOfSecond_set(swigCPtr, this,
        value);
  }

  public int getBiCalleeResponseBusyTimeOfSecond() {
    return VellaLixJNI.VellaLixCallResultReport_biCalleeResponseBusyTimeOfSecond_get(swigCPtr,
        this);
  }

  public void setBiCalleeStartRingTimeOfMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCalleeStartRingTimeOfMs_set(swigCPtr, this, value);
  }

  public int getBiCalleeStartRingTimeOfMs() {
    return VellaLixJNI.VellaLixCallResultReport_biCalleeStartRingTimeOfMs_get(swigCPtr, this);
  }

  public void setBiCalleeStartRingTimeOfSecond(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCalleeStartRingTimeOfSecond_set(swigCPtr, this, value);
  }

  public int getBiCalleeStartRingTimeOfSecond() {
    return VellaLixJNI.VellaLixCallResultReport_biCalleeStartRingTimeOfSecond_get(swigCPtr, this);
  }

  public void setBiCallerStartCallingTimeOfMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCallerStartCallingTimeOfMs_set(swigCPtr, this, value);
  }

  public int getBiCallerStartCallingTimeOfMs() {
    return VellaLixJNI.VellaLixCallResultReport_biCallerStartCallingTimeOfMs_get(swigCPtr, this);
  }

  public void setBiCallerStartCallingTimeOfSecond(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCallerStartCallingTimeOfSecond_set(swigCPtr, this,
        value);
  }

  public int getBiCallerStartCallingTimeOfSecond() {
    return VellaLixJNI.VellaLixCallResultReport_biCallerStartCallingTimeOfSecond_get(swigCPtr,
        this);
  }

  public void setBiCameraOffTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCameraOffTimeInMs_set(swigCPtr, this, value);
  }

  public int getBiCameraOffTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biCameraOffTimeInMs_get(swigCPtr, this);
  }

  public void setBiCameraOnTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biCameraOnTimeInMs_set(swigCPtr, this, value);
  }

  public int getBiCameraOnTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biCameraOnTimeInMs_get(swigCPtr, this);
  }

  public void setBiLocalAccountOnlineDuringCall(boolean value) {
    VellaLixJNI.VellaLixCallResultReport_biLocalAccountOnlineDuringCall_set(swigCPtr, this,
        value);
  }

  public boolean getBiLocalAccountOnlineDuringCall() {
    return VellaLixJNI.VellaLixCallResultReport_biLocalAccountOnlineDuringCall_get(swigCPtr, this);
  }

  /**
   * Uses a Java long (signed 64-bit) where the other counters use int, so values above 2147483647
   * pass through unchanged.
   */
  public void setBiLocalPublicIP(long value) {
    VellaLixJNI.VellaLixCallResultReport_biLocalPublicIP_set(swigCPtr, this, value);
  }

  public long getBiLocalPublicIP() {
    return VellaLixJNI.VellaLixCallResultReport_biLocalPublicIP_get(swigCPtr, this);
  }

  public void setBiMaxAudioDelayInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biMaxAudioDelayInMs_set(swigCPtr, this, value);
  }

  public int getBiMaxAudioDelayInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biMaxAudioDelayInMs_get(swigCPtr, this);
  }

  public void setBiMaxVideoDelayInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biMaxVideoDelayInMs_set(swigCPtr, this, value);
  }

  public int getBiMaxVideoDelayInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biMaxVideoDelayInMs_get(swigCPtr, this);
  }

  public void setBiMediaSetupTimeOfMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biMediaSetupTimeOfMs_set(swigCPtr, this, value);
  }

  public int getBiMediaSetupTimeOfMs() {
    return VellaLixJNI.VellaLixCallResultReport_biMediaSetupTimeOfMs_get(swigCPtr, this);
  }

  public void setBiMediaSetupTimeOfSecond(int value) {
    VellaLixJNI.VellaLixCallResultReport_biMediaSetupTimeOfSecond_set(swigCPtr, this, value);
  }

  public int getBiMediaSetupTimeOfSecond() {
    return VellaLixJNI.VellaLixCallResultReport_biMediaSetupTimeOfSecond_get(swigCPtr, this);
  }

  public void setBiMicOffTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biMicOffTimeInMs_set(swigCPtr, this, value);
  }

  public int getBiMicOffTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biMicOffTimeInMs_get(swigCPtr, this);
  }

  public void setBiMicOnTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biMicOnTimeInMs_set(swigCPtr, this, value);
  }

  public int getBiMicOnTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biMicOnTimeInMs_get(swigCPtr, this);
  }

  /**
   * The net-type duration accessors below, through the Wifi pair, are independent native fields.
   * Nothing in this class adds them up or keeps them consistent with the session timing fields.
   */
  public void setBiNetType3gChinaMobileInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biNetType3gChinaMobileInMs_set(swigCPtr, this, value);
  }

  public int getBiNetType3gChinaMobileInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biNetType3gChinaMobileInMs_get(swigCPtr, this);
  }

  public void setBiNetType3gChinaTelecomInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biNetType3gChinaTelecomInMs_set(swigCPtr, this, value);
  }

  public int getBiNetType3gChinaTelecomInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biNetType3gChinaTelecomInMs_get(swigCPtr, this);
  }

  public void setBiNetType3gChinaUnicomInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biNetType3gChinaUnicomInMs_set(swigCPtr, this, value);
  }

  public int getBiNetType3gChinaUnicomInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biNetType3gChinaUnicomInMs_get(swigCPtr, this);
  }

  public void setBiNetType4gChinaMobileInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biNetType4gChinaMobileInMs_set(swigCPtr, this, value);
  }

  public int getBiNetType4gChinaMobileInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biNetType4gChinaMobileInMs_get(swigCPtr, this);
  }

  public void setBiNetTypeAdslInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biNetTypeAdslInMs_set(swigCPtr, this, value);
  }

  public int getBiNetTypeAdslInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biNetTypeAdslInMs_get(swigCPtr, this);
  }

  public void setBiNetTypeFddiInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biNetTypeFddiInMs_set(swigCPtr, this, value);
  }

  public int getBiNetTypeFddiInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biNetTypeFddiInMs_get(swigCPtr, this);
  }

  public void setBiNetTypeGprsInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biNetTypeGprsInMs_set(swigCPtr, this, value);
  }

  public int getBiNetTypeGprsInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biNetTypeGprsInMs_get(swigCPtr, this);
  }

  public void setBiNetTypeUnkownInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biNetTypeUnkownInMs_set(swigCPtr, this, value);
  }

  public int getBiNetTypeUnkownInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biNetTypeUnkownInMs_get(swigCPtr, this);
  }

  public void setBiNetTypeWifiInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biNetTypeWifiInMs_set(swigCPtr, this, value);
  }

  public int getBiNetTypeWifiInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biNetTypeWifiInMs_get(swigCPtr, this);
  }

  /**
   * String accessors convert between Java strings and native text on each call. The getter builds
   * its result from native memory every time instead of returning a stored Java object.
   */
  public void setBiRelayPath(String value) {
    VellaLixJNI.VellaLixCallResultReport_biRelayPath_set(swigCPtr, this, value);
  }

  public String getBiRelayPath() {
    return VellaLixJNI.VellaLixCallResultReport_biRelayPath_get(swigCPtr, this);
  }

  public void setBiRemoteAccountOnlineDuringCall(boolean value) {
    VellaLixJNI.VellaLixCallResultReport_biRemoteAccountOnlineDuringCall_set(swigCPtr, this,
        value);
  }

  public boolean getBiRemoteAccountOnlineDuringCall() {
    return VellaLixJNI.VellaLixCallResultReport_biRemoteAccountOnlineDuringCall_get(swigCPtr,
        this);
  }

  public void setBiRemoteCameraOffTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biRemoteCameraOffTimeInMs_set(swigCPtr, this, value);
  }

  public int getBiRemoteCameraOffTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biRemoteCameraOffTimeInMs_get(swigCPtr, this);
  }

  public void setBiRemoteCameraOnTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biRemoteCameraOnTimeInMs_set(swigCPtr, this, value);
  }

  public int getBiRemoteCameraOnTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biRemoteCameraOnTimeInMs_get(swigCPtr, this);
  }

  public void setBiRemoteVideoAvgFps(float value) {
    VellaLixJNI.VellaLixCallResultReport_biRemoteVideoAvgFps_set(swigCPtr, this, value);
  }

  public float getBiRemoteVideoAvgFps() {
    return VellaLixJNI.VellaLixCallResultReport_biRemoteVideoAvgFps_get(swigCPtr, this);
  }

  public void setBiRemoteVideoFirstFrameTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biRemoteVideoFirstFrameTimeInMs_set(swigCPtr, this,
        value);
  }

  public int getBiRemoteVideoFirstFrameTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biRemoteVideoFirstFrameTimeInMs_get(swigCPtr,
        this);
  }

  /**
   * Despite the Times suffix, this is still an int written straight through; no unit conversion
   * happens on the Java side.
   */
  public void setBiRemoteVideoLowerFpsTimes(int value) {
    VellaLixJNI.VellaLixCallResultReport_biRemoteVideoLowerFpsTimes_set(swigCPtr, this, value);
  }

  public int getBiRemoteVideoLowerFpsTimes() {
    return VellaLixJNI.VellaLixCallResultReport_biRemoteVideoLowerFpsTimes_get(swigCPtr, this);
  }

  public void setBiSessionActiveTimeOfMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biSessionActiveTimeOfMs_set(swigCPtr, this, value);
  }

  public int getBiSessionActiveTimeOfMs() {
    return VellaLixJNI.VellaLixCallResultReport_biSessionActiveTimeOfMs_get(swigCPtr, this);
  }

  public void setBiSessionActiveTimeOfSecond(int value) {
    VellaLixJNI.VellaLixCallResultReport_biSessionActiveTimeOfSecond_set(swigCPtr, this, value);
  }

  public int getBiSessionActiveTimeOfSecond() {
    return VellaLixJNI.VellaLixCallResultReport_biSessionActiveTimeOfSecond_get(swigCPtr, this);
  }

  public void setBiSessionEndTimeOfMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biSessionEndTimeOfMs_set(swigCPtr, this, value);
  }

  public int getBiSessionEndTimeOfMs() {
    return VellaLixJNI.VellaLixCallResultReport_biSessionEndTimeOfMs_get(swigCPtr, this);
  }

  public void setBiSessionEndTimeOfSecond(int value) {
    VellaLixJNI.VellaLixCallResultReport_biSessionEndTimeOfSecond_set(swigCPtr, this, value);
  }

  public int getBiSessionEndTimeOfSecond() {
    return VellaLixJNI.VellaLixCallResultReport_biSessionEndTimeOfSecond_get(swigCPtr, this);
  }

  /**
   * The TpType duration accessors, through the Unknown pair, are separate native fields, like the
   * net-type group.
   */
  public void setBiTpTypeP2pPrivateInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biTpTypeP2pPrivateInMs_set(swigCPtr, this, value);
  }

  public int getBiTpTypeP2pPrivateInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biTpTypeP2pPrivateInMs_get(swigCPtr, this);
  }

  public void setBiTpTypeP2pPublicInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biTpTypeP2pPublicInMs_set(swigCPtr, this, value);
  }

  public int getBiTpTypeP2pPublicInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biTpTypeP2pPublicInMs_get(swigCPtr, this);
  }

  public void setBiTpTypeRelayInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biTpTypeRelayInMs_set(swigCPtr, this, value);
  }

  public int getBiTpTypeRelayInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biTpTypeRelayInMs_get(swigCPtr, this);
  }

  public void setBiTpTypeUnknownInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biTpTypeUnknownInMs_set(swigCPtr, this, value);
  }

  public int getBiTpTypeUnknownInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biTpTypeUnknownInMs_get(swigCPtr, this);
  }

  public void setBiVidChnEnabled(boolean value) {
    VellaLixJNI.VellaLixCallResultReport_biVidChnEnabled_set(swigCPtr, this, value);
  }

  public boolean getBiVidChnEnabled() {
    return VellaLixJNI.VellaLixCallResultReport_biVidChnEnabled_get(swigCPtr, this);
  }

  public void setBiVidSetup(boolean value) {
    VellaLixJNI.VellaLixCallResultReport_biVidSetup_set(swigCPtr, this, value);
  }

  public boolean getBiVidSetup() {
    return VellaLixJNI.VellaLixCallResultReport_biVidSetup_get(swigCPtr, this);
  }

  public void setBiVideoLandscapeTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biVideoLandscapeTimeInMs_set(swigCPtr, this, value);
  }

  public int getBiVideoLandscapeTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biVideoLandscapeTimeInMs_get(swigCPtr, this);
  }

  public void setBiVideoPLR(float value) {
    VellaLixJNI.VellaLixCallResultReport_biVideoPLR_set(swigCPtr, this, value);
  }

  public float getBiVideoPLR() {
    return VellaLixJNI.VellaLixCallResultReport_biVideoPLR_get(swigCPtr, this);
  }

  public void setBiVideoPortaitTimeInMs(int value) {
    VellaLixJNI.VellaLixCallResultReport_biVideoPortaitTimeInMs_set(swigCPtr, this, value);
  }

  public int getBiVideoPortaitTimeInMs() {
    return VellaLixJNI.VellaLixCallResultReport_biVideoPortaitTimeInMs_get(swigCPtr, this);
  }

  /**
   * Another string field, converted on each get and set like the relay-path accessors above.
   */
  public void setBiVideoResolutionComposition(String value) {
    VellaLixJNI.VellaLixCallResultReport_biVideoResolutionComposition_set(swigCPtr, this, value);
  }

  public String getBiVideoResolutionComposition() {
    return VellaLixJNI.VellaLixCallResultReport_biVideoResolutionComposition_get(swigCPtr, this);
  }

  /**
   * Follows the same pattern as the audio sample-info setter, passing the nested video wrapper's
   * address and the wrapper itself, with null mapped to address 0 by getCPtr.
   */
  public void setBiVideoSampleInfo(VellaLixVideoBiInfo value) {
    VellaLixJNI.VellaLixCallResultReport_biVideoSampleInfo_set(swigCPtr, this,
        VellaLixVideoBiInfo.getCPtr(value), value);
  }

  /**
   * Returns a non-owning view like the audio sample-info getter. Use it only while the native
   * memory it points to is still allocated, because deleting the view cannot keep that memory
   * alive.
   */
  public VellaLixVideoBiInfo getBiVideoSampleInfo() {
    long cPtr = VellaLixJNI.VellaLixCallResultReport_biVideoSampleInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VellaLixVideoBiInfo(cPtr, false);
  }

  /**
   * Allocates a new native record and takes ownership of it. The caller should call delete when
   * done instead of relying on finalize to release the memory.
   */
  public VellaLixCallResultReport() {
    this(VellaLixJNI.new_VellaLixCallResultReport(), true);
  }

  /**
   * Follows the same write-through pattern as the fields above despite its different naming
   * prefix; the value is an int stored in native memory.
   */
  public void setM_RemoteVideoAvgBitrate(int value) {
    VellaLixJNI.VellaLixCallResultReport_m_RemoteVideoAvgBitrate_set(swigCPtr, this, value);
  }

  /**
   * Returns whatever the native field holds. For a record just built by the public constructor,
   * that starting value comes from the native allocation, not from any Java code here.
   */
  public int getM_RemoteVideoAvgBitrate() {
    return VellaLixJNI.VellaLixCallResultReport_m_RemoteVideoAvgBitrate_get(swigCPtr, this);
  }

}
