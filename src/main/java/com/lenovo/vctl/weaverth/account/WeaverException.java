/*
 * Unchecked exception carrying an optional error code and error info, which callers such as the
 * configuration threads read back through getErrorCode.
 */
package com.lenovo.vctl.weaverth.account;

/**
 * @desc Exception carrying an error code and error info.
 */
public class WeaverException extends RuntimeException {

    private static final long serialVersionUID = -3725577038376959119L;
    private String errorCode = null;
    private String code = null;
    private String info = null;
    private String extra;

    /**
     * Wrapping an exception leaves code and info null, so getErrorCode reports "ERROR_00000" while
     * getCode and getInfo return null.
     */
    public WeaverException(Exception exception) {
        super(exception.getMessage(), exception);
    }

    public WeaverException(String code, String info) {
        super(info == null ? "unknown exception" : info);
        // errorCode falls back to "ERROR_00000" for a null code while code keeps the raw null, so
        // getErrorCode and getCode can differ.
        this.errorCode = code == null ? "ERROR_00000" : code;
        this.code = code;
        this.info = info;
    }

    public String getErrorCode() {
        return errorCode == null ? "ERROR_00000" : errorCode;
    }

    public void setExtra(String sExtra) {
        this.extra = sExtra;
    }

    public String getExtra() {
        return extra;
    }

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getErrorInfo() {
        return info;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public String toString() {
        return "WeaverException: error code = " + code + ", error info = " + info;
    }

}
