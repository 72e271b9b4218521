// Stand-in for the video engine SDK's VellaLixCallEndReason (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixCallEndReason {
    ES_CALL_NORMAL_END,
    ES_CALL_END_CANCELLED,
    ES_CALL_END_CALLED_USER_NOT_ANSWER_PLS_TRY_LATER,
    ES_CALL_END_CALLED_USER_NOT_ONLINE_PLS_TRY_LATER,
    ES_CALL_END_CALLED_USER_NO_RESPONSE_PLS_TRY_LATER,
    ES_CALL_END_CALLED_USER_UNREACHABLE_PLS_TRY_LATER,
    ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER,
    ES_CALL_END_CALLEE_IN_BL_OF_CALLER,
    ES_CALL_END_CALLEE_IN_SESSION_PLS_TRY_LATER,
    ES_CALL_END_CALLEE_IS_NOT_YOUR_FRRIEND,
    ES_CALL_END_CALLER_IN_BL_OF_CALLEE,
    ES_CALL_END_CONNECTION_INTERRUPTED_PLS_TRY_LATER,
    ES_CALL_END_FORBIDDED_BY_REMOTE,
    ES_CALL_END_LOGON_TIMEOUT,
    ES_CALL_END_SERVICE_UNAVAILABLE_PLS_CHECK_NETWORK_CONFIGURATION,
    ES_CALL_END_SERVICE_UNAVAILABLE_PLS_TRY_LATER,
    ES_CALl_END_MAX_CALL_COUNT_REACHED,
    ES_CALl_END_NO_ACCOUNT_AVAILABLE,
    ES_CALl_END_NO_ENGINE_AVAILABLE,
    ES_CALl_END_UNKNOWN_REASON,
    ES_CALl_END_WRONG_PARAMETER;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixCallEndReason swigToEnum(int swigValue) {
        VellaLixCallEndReason[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixCallEndReason.class + " with value " + swigValue);
    }
}
