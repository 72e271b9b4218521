/*
 * Lists data-channel states with integer codes for native code; swigValue gives a constant's code
 * and swigToEnum maps a code back to its constant.
 */
package com.lenovo.vcs.weaver.vellalix;

public enum VellaLixDataChannelState {
  ES_STATE_ON_DATA_CHANNEL_CREATED, 
  ES_STATE_ON_DATA_CHANNEL_DESTROYED, 
  ES_STATE_ON_DATA_CHANNEL_BINDING, 
  ES_STATE_ON_DATA_CHANNEL_ACCEPTED, 
  ES_STATE_ON_DATA_CHANNEL_REJECTED; 

  public final int swigValue() {
    return swigValue;
  }

  public static VellaLixDataChannelState swigToEnum(int swigValue) {
    VellaLixDataChannelState[] swigValues = VellaLixDataChannelState.class.getEnumConstants();
    // The five constants take codes 0 to 4 from the counter in declaration order, so
    // ES_STATE_ON_DATA_CHANNEL_ACCEPTED, code 3, is found at index 3 without searching.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VellaLixDataChannelState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A code such as 5 or -1 matches no constant and throws IllegalArgumentException.
    throw new IllegalArgumentException("No enum " + VellaLixDataChannelState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VellaLixDataChannelState() {
    // Reads then advances the counter.
    this.swigValue = VellaLixDataChannelState$SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VellaLixDataChannelState(int swigValue) {
    this.swigValue = swigValue;
    VellaLixDataChannelState$SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VellaLixDataChannelState(VellaLixDataChannelState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    VellaLixDataChannelState$SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
