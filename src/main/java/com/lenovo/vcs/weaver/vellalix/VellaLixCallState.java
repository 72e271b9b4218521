/*
 * Maps call states to integer codes for native code: swigValue gives a constant's code and
 * swigToEnum turns a code back into a constant.
 */
package com.lenovo.vcs.weaver.vellalix;

public enum VellaLixCallState
{
    ES_STATE_ON_CALL_REQUEST_CALLING_OUT, 
    ES_STATE_ON_CALL_INCOMMING_CALL, 
    ES_STATE_ON_CALL_ANSWERING_CALL, 
    ES_STATE_ON_CALL_CALLING_OUT, 
    ES_STATE_ON_CALL_RINGBACK_TONE, 
    ES_STATE_ON_CALL_IN_ACTIVE_SESSION, 
    ES_STATE_ON_CALL_CALL_ENDING, 
    ES_STATE_ON_CALL_CALL_ENDED; 

  public final int swigValue() {
    return swigValue;
  }

  public static VellaLixCallState swigToEnum(int swigValue) {
    VellaLixCallState[] swigValues = VellaLixCallState.class.getEnumConstants();
    // Every constant here uses the no-argument constructor, so codes equal declaration order
    // (ES_STATE_ON_CALL_REQUEST_CALLING_OUT is 0, ES_STATE_ON_CALL_CALL_ENDED is 7) and the array
    // can be indexed directly.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // The linear search covers codes that differ from their index; an unmatched code such as 8 or
    // -1 falls through to the exception.
    for (VellaLixCallState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VellaLixCallState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VellaLixCallState() {
    // Takes the current counter value and advances it, so constants declared without an argument
    // are numbered 0, 1, 2 in order.
    this.swigValue = VellaLixCallState$SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VellaLixCallState(int swigValue) {
    this.swigValue = swigValue;
    // An explicit code restarts numbering for later constants at that code plus one.
    VellaLixCallState$SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VellaLixCallState(VellaLixCallState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    VellaLixCallState$SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
