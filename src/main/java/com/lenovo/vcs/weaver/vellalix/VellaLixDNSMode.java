/*
 * Lists DNS resolution modes with integer codes for native code; swigValue and swigToEnum convert
 * between constants and codes.
 */
package com.lenovo.vcs.weaver.vellalix;

public enum VellaLixDNSMode {
  ES_ENGINE_DNS_BOTH_SYNC_ASYNC, 
  ES_ENGINE_DNS_SYNC_ONLY, 
  ES_ENGINE_DNS_ASYNC_ONLY; 

  public final int swigValue() {
    return swigValue;
  }

  public static VellaLixDNSMode swigToEnum(int swigValue) {
    VellaLixDNSMode[] swigValues = VellaLixDNSMode.class.getEnumConstants();
    // Each constant takes the next counter value, so codes run 0 to 2 and equal their index,
    // letting this direct lookup succeed.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VellaLixDNSMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Codes outside 0 to 2 find no match in the search and end here.
    throw new IllegalArgumentException("No enum " + VellaLixDNSMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VellaLixDNSMode() {
    this.swigValue = VellaLixDNSMode$SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VellaLixDNSMode(int swigValue) {
    this.swigValue = swigValue;
    // An explicit code would restart later numbering at that code plus one.
    VellaLixDNSMode$SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VellaLixDNSMode(VellaLixDNSMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    VellaLixDNSMode$SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
