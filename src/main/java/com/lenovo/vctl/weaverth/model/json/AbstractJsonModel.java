package com.lenovo.vctl.weaverth.model.json;

/**
 * Base of the answers parsed with Gson: the server's status and error fields, and whether the
 * request counts as successful.
 */
public class AbstractJsonModel {
    private String status;

    private String error_code;

    private String error_info;

    /**
     * transient keeps Gson from filling or writing this flag; the client sets it after parsing,
     * never from the answer.
     */
    private transient boolean reqSuccess;

    public String getStatus() {
        return status;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_info() {
        return error_info;
    }

    public boolean isReqSuccess() {
        return reqSuccess;
    }

    public void setReqSuccess(boolean reqSuccess) {
        this.reqSuccess = reqSuccess;
    }
}
