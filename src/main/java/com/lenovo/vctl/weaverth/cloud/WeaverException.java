/*
 * Checked exception that carries an optional error code and error text alongside the usual message
 * and cause. One constructor wraps another exception, keeping its message and cause and leaving
 * the code fields null. The other takes an id and text, defaulting the message to "unknown
 * exception" and the reported code to ERROR_00000. The constants list known codes and messages
 * that callers can compare against getCode and getMessage.
 */
package com.lenovo.vctl.weaverth.cloud;

public class WeaverException extends Exception {

    private static final long serialVersionUID = -3725577038376959119L;

    public static final String ERROR_NET_CODE = "ERROR_11111";

    public static final String ERROR_TIMEOUT_CODE = "ERROR_11112";
    
    public static final String ERROR_TIMEMISMATCH_CODE = "ERROR_99997";

    public static final String ERROR_HOST_CODE = "ERROR_99999";

    public static final String ERROR_SAME_CODE = "ERROR_88888";

    public static final String ERROR_PHONE_NET_CODE = "ERROR_33333";

    public static final String ERROR_NULL_CODE = "ERROR_99998";

    public static final String ERROR_UNKNOWN_CODE = "ERROR_00000";

    public static final String ERROR_MSG_HTTP_URL_NULL = "Http url null";

    public static final String ERROR_PHONE_NET_MSG = "Phone net work error";

    public static final String ERROR_NET_MSG = "Net work error";

    public static final String ERROR_TIMEOUT_MSG = "Socket Timeout";

    public static final String ERROR_HOST_MSG = "Host error";

    public static final String ERROR_SAME_MSG = "Same data";

    public static final String ERROR_NULL_MSG = "Host null data";

    public static final String LOCAL_ERROR_USER_EXIST = "LOCAL_ERROR_0100";

    private static final String mExceptionInfo = "unknown exception";

    private String mBackup;

    /**
     * This is the defaulted copy of the id that getCode reads, so getCode never returns null,
     * while getErrorCode returns the raw id, which may be null.
     */
    private String mExceptionCode = null;

    private String mErrorCode = null;

    private String mErrorInfo = null;
    
    

    /**
     * A wrapped exception keeps no code, so getCode returns ERROR_00000 and toString shows null
     * for both the code and the info.
     */
    public WeaverException(Exception e) {
        super(e.getMessage(), e);
    }

    public WeaverException(String id, String errorInfo) {
        super((errorInfo == null) ? mExceptionInfo : errorInfo);

        mExceptionCode = (id == null) ? "ERROR_00000" : id;

        mErrorCode = id;
        mErrorInfo = errorInfo;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public String getCode() {
        return (mExceptionCode == null) ? "ERROR_00000" : mExceptionCode;
    }

    /**
     * Free-form extra string that neither constructor sets, so it stays null until this is called.
     */
    public void setBackup(String safeCode) {
        mBackup = safeCode;
    }

    public String getBackup() {
        return mBackup;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    @Override
    public String toString() {
        // Uses the raw code and info fields rather than getCode or getMessage, so missing values
        // print as null.
        return "WeaverException: error code = " + mErrorCode
                + ", error info = " + mErrorInfo;
    }
}
